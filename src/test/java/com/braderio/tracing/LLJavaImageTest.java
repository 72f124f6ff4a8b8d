/*
 * Checks that LLJavaImage turns a JSON array of rows of alpha values, given as strings, into a
 * white PNG of the given width and height, read back with ImageIO. A row wider than the image must
 * leave no file at all. A last test checks that the debug helper shows no toast and that the JSON
 * self-test logs only when its file is missing.
 */
package com.braderio.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.cocos2dx.llutil.LLJsonHelp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LLJavaImageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void jsonRowsBecomeTheAlphaOfAWhitePng() throws Exception {
        File png = new File(context.getCacheDir(), "mask.png");
        // The rows are [0,255] and [128]. The short second row leaves pixel (1,1) transparent, as
        // the last assertion shows.
        new LLJavaImage(context).doImageJson("[[\"0\",\"255\"],[\"128\"]]", "2", "2", png.getPath());
        BufferedImage image = ImageIO.read(png);
        assertEquals(2, image.getWidth());
        assertEquals(2, image.getHeight());
        assertEquals(0x00, image.getRGB(0, 0) >>> 24);
        assertEquals(0xffffffff, image.getRGB(1, 0));
        // 0xffffffff is alpha 255 over white, and 0x80ffffff is alpha 128 (0x80) over white.
        assertEquals(0x80ffffff, image.getRGB(0, 1));
        assertEquals(0x00, image.getRGB(1, 1) >>> 24);
    }

    @Test
    public void aRowLongerThanTheImageWritesNothing() {
        File png = new File(context.getCacheDir(), "wide.png");
        new LLJavaImage(context).doImageJson("[[\"1\",\"2\",\"3\"]]", "2", "1", png.getPath());
        assertFalse(png.exists());
    }

    @Test
    public void debugAndJsonTestRunQuietly() {
        new LLJavaDebug("tmp", context);
        assertEquals(0, ShadowToast.shownToastCount());
        LLJsonHelp.test(context, "sdkbox_config.json");
        assertTrue(ShadowLog.getLogsForTag("cocos2dj::LLJsonHelp").isEmpty());
        // Logs build up during the test, so the empty check must come before this call adds
        // entries for the missing file.
        LLJsonHelp.test(context, "missing.json");
        assertFalse(ShadowLog.getLogsForTag("cocos2dj::LLJsonHelp").isEmpty());
    }
}
