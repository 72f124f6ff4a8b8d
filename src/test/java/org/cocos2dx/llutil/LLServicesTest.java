/*
 * Checks that LLServices starts mail through a chooser around an ACTION_SEND intent, attaches
 * files as FileProvider content URIs, opens URLs with ACTION_VIEW, and returns false without
 * starting anything on bad input. Before each test a fresh activity is built and a one-byte report
 * is written in its cache folder.
 */
package org.cocos2dx.llutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.cpp.LLAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LLServicesTest {
    private LLAppActivity activity;
    private File report;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots for the process; each test has a new data folder
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        activity = Robolectric.buildActivity(LLAppActivity.class).setup().get();
        report = new File(activity.getCacheDir(), "report.txt");
        // The file must exist: the same path with a suffix added makes sendEmailFile return false
        // further down.
        Files.write(report.toPath(), new byte[] {1});
    }

    /**
     * Each call takes the next started activity from the shadow, so calls must follow the sends
     * one for one; it returns the real intent unwrapped from the chooser's EXTRA_INTENT.
     */
    private Intent chosen() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void mailIsSentThroughAChooser() {
        // An empty body adds no EXTRA_TEXT at all, as checked below.
        assertTrue(LLServices.sendAndroidEmail(activity, "help@example.org", "Subject", ""));
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"help@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(mail.hasExtra(Intent.EXTRA_TEXT));
        // An empty address returns false, and the null next activity shows that no chooser was
        // started.
        assertFalse(LLServices.sendAndroidEmail(activity, "", "Subject", "Body"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void reportsAndFilesAreAttachedThroughTheFileProvider() {
        // Expected URI of report.txt in getCacheDir: the provider's authority, then the name of
        // its cache root, then the file name.
        Uri uri = Uri.parse("content://com.braderio.tracing.provider/cache/report.txt");
        assertTrue(LLServices.sendReports(activity, report.getPath(), "Report", "Body"));
        Intent mail = chosen();
        // sendReports sets this MIME type whatever the file holds.
        assertEquals("application/image", mail.getType());
        assertEquals(uri, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(LLServices.sendEmailFile(activity, report.getPath(), "text/plain", "Report", ""));
        mail = chosen();
        assertEquals("text/plain", mail.getType());
        assertEquals(uri, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(LLServices.sendEmailFile(activity, report + ".missing", "text/plain", "", ""));
        // A path under no provider root is refused with false.
        assertFalse(LLServices.sendReports(activity, "/outside/the/provider.txt", "", ""));
    }

    @Test
    public void openIntentUrlViewsTheUrl() {
        // Unlike mail, the URL intent is started directly, without a chooser.
        assertTrue(LLServices.openIntentUrl(activity, "https://example.org/help"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/help"), view.getData());
    }
}
