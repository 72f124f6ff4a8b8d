/*
 * Checks that LLPathHelp, LLSystemHelp and LLFileHelper take paths, locale and device facts from
 * the built activity and the Android framework, and that they follow changes made through
 * Robolectric shadows. The steps run in order, so each later check depends on the StatFs stats,
 * locale qualifiers or storage state set just before it.
 */
package org.cocos2dx.llutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.tools.LLSystemHelp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class LLPathHelpTest {
    @Test
    public void pathsAndDeviceFactsComeFromTheDevice() {
        LLAppActivity activity = Robolectric.buildActivity(LLAppActivity.class).setup().get();
        assertEquals("com.braderio.tracing", LLPathHelp.packageName(activity));
        assertEquals(activity.getFilesDir().getAbsolutePath(), LLPathHelp.userDirectory(activity));
        assertEquals(activity.getExternalCacheDir().getAbsolutePath(), LLPathHelp.getSharablePath(activity));
        assertEquals(activity.getApplicationInfo().sourceDir, LLPathHelp.appBundleDirectory(activity));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), LLPathHelp.externalPath());
        // Under the default qualifiers the locale is English in the US, which this check and the
        // next one expect.
        assertEquals("en", LLPathHelp.deviceIsoLanguage());
        assertEquals("US", LLSystemHelp.getUserCountry(activity));
        // The SDK number is written into the expected text, so this holds only when Robolectric
        // runs at that API level.
        assertEquals(Build.VERSION.RELEASE + "(sdk 35)", LLPathHelp.buildVersionSdk());
        assertEquals("Device: " + Build.DEVICE + "(model: " + Build.MODEL + ", product: " + Build.PRODUCT + ")",
                LLPathHelp.deviceInfos());
        assertEquals(Build.MODEL, LLPathHelp.userModel());
        assertEquals("java communication ok", LLPathHelp.javaCommunicationTest());

        // 1536 free blocks of 4096 bytes: 6 MiB
        ShadowStatFs.registerStats(LLPathHelp.userDirectory(activity), 4096, 2048, 1536);
        // The stats are registered under the very path that is queried here; other paths do not
        // see them.
        assertEquals(6, LLPathHelp.megaFreeOnStorage(LLPathHelp.userDirectory(activity)));

        // The b+ form takes a BCP-47 tag, and its three-letter language comes back as given, not
        // cut to two letters.
        RuntimeEnvironment.setQualifiers("b+fil+PH");
        assertEquals("fil", LLPathHelp.deviceIsoLanguage());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertTrue(LLFileHelper.isExternalStorageReadable());
        assertFalse(LLFileHelper.isExternalStorageWritable());
    }
}
