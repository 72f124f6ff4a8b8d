/*
 * Covers importing and exporting files through LLAppActivity and LLSystemHelp. It tests a launch
 * intent carrying a content URI, a file picked through ACTION_GET_CONTENT, sharing through a
 * chooser, and zipping and unzipping. setUp writes notes.txt into the cache and gets its URI from
 * the app's FileProvider authority, so imports read through a content resolver. Each import is
 * checked by its cppDidImport(path, type) entry in Cpp.calls and by the copied bytes.
 */
package org.cocos2dx.llutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.tools.LLSystemHelp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import standin.Cpp;

@RunWith(RobolectricTestRunner.class)
public class LLExportTest {
    private File notes;
    private Uri notesUri;

    @Before
    public void setUp() throws Exception {
        Cpp.reset();
        ReflectionHelpers.setStaticField(LLAppActivity.class, "isFirstLaunch", true);
        // FileProvider keeps its roots for the process; each test has a new data folder
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        notes = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt"), "hello");
        // The authority must match the app's provider. Export expects it again in the shared URI,
        // with "cache" as the root segment.
        notesUri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.braderio.tracing.provider", notes);
    }

    private static File write(File file, String text) throws Exception {
        // Parents are made first because the zip test writes into nested folders such as src/a.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private LLAppActivity launch(Intent intent) {
        // The given intent becomes getIntent of the launched activity, which is what the import on
        // launch reads.
        return Robolectric.buildActivity(LLAppActivity.class, intent).setup().get();
    }

    @Test
    public void openedFileOfApplicationOrTextTypeIsImportedIntoTheUserFolder() throws Exception {
        LLAppActivity activity = launch(new Intent(Intent.ACTION_VIEW).setDataAndType(notesUri, "text/plain"));
        File copy = new File(activity.getFilesDir(), "notes.txt");
        // A view intent of a text type copies the file into getFilesDir under its own name and
        // reports the resolver's type.
        assertTrue(Cpp.calls.contains("cppDidImport(" + copy.getPath() + ", text/plain)"));
        assertEquals("hello", new String(Files.readAllBytes(copy.toPath())));
        // After the import, the intent action must be cleared to "".
        assertEquals("", activity.getIntent().getAction());
    }

    @Test
    public void otherTypesAndMainAreNotImported() {
        launch(new Intent(Intent.ACTION_VIEW).setDataAndType(notesUri, "image/png"));
        // Set back to true between the two launches, as setUp does before the first.
        ReflectionHelpers.setStaticField(LLAppActivity.class, "isFirstLaunch", true);
        launch(new Intent(Intent.ACTION_MAIN).setDataAndType(notesUri, "text/plain"));
        // Neither an image/png view intent nor a MAIN intent, even one with text/plain data, may
        // import.
        assertTrue(Cpp.calls.toString(), Cpp.calls.stream().noneMatch(c -> c.startsWith("cppDidImport")));
    }

    @Test
    public void pickedFileIsCopiedIntoTheImportPathUnlessCancelled() throws Exception {
        LLAppActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        File folder = new File(activity.getFilesDir(), "imports");
        folder.mkdirs();
        ShadowActivity shadow = shadowOf(activity);

        assertTrue(LLSystemHelp.importFile(activity, folder.getPath()));
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // importFile starts the picker for result with request code 1 and returns true at once.
        // The copy happens only when the result arrives.
        assertEquals(1, pick.requestCode);
        // A cancelled result is ignored even though it carries data.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent().setData(notesUri));
        assertTrue(Cpp.calls.stream().noneMatch(c -> c.startsWith("cppDidImport")));

        LLSystemHelp.importFile(activity, folder.getPath());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(notesUri));
        // The copy goes to the import path plus "/" and the source name, with the type the
        // resolver gives for the provider URI.
        assertTrue(Cpp.calls.contains("cppDidImport(" + folder.getPath() + "/notes.txt, text/plain)"));
        assertTrue(new File(folder, "notes.txt").exists());

        // a file URI has no type: imported with an empty one
        LLSystemHelp.importFile(activity, folder.getPath());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertTrue(Cpp.calls.toString(), Cpp.calls.contains("cppDidImport(" + folder.getPath() + "/notes.txt, )"));
    }

    @Test
    public void exportSharesAContentUriThroughAChooser() {
        LLAppActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // exportFile wraps an ACTION_SEND_MULTIPLE with the given MIME type in a chooser. The
        // cache file becomes a single content URI in EXTRA_STREAM.
        assertTrue(LLSystemHelp.exportFile(activity, notes.getPath(), "text/plain"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("text/plain", send.getType());
        ArrayList<Uri> stream = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Collections.singletonList(Uri.parse("content://com.braderio.tracing.provider/cache/notes.txt")), stream);

        LLSystemHelp.exportFile(activity, notes.getPath() + ".missing", "text/plain");
        // A path that does not exist starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void zipKeepsFileNamesAndUnzipSkipsEntriesOutsideItsFolder() throws Exception {
        LLAppActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        File dir = activity.getFilesDir();
        File a = write(new File(dir, "src/a/one.txt"), "1");
        File b = write(new File(dir, "src/b/two.txt"), "2");
        File zip = new File(dir, "out.zip");
        // Paths are joined by <||>. The empty segment between two separators and the nonexistent
        // file are skipped, and the call still returns true. Entries take only the file name, so
        // files from different folders sit at the zip root.
        assertTrue(LLSystemHelp.zipFilePaths(activity, a + "<||><||>" + b + "<||>" + dir + "/none.txt", zip.getPath()));
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertEquals(Arrays.asList("one.txt", "two.txt"),
                    Collections.list(zipFile.entries()).stream().map(ZipEntry::getName).collect(java.util.stream.Collectors.toList()));
        }

        File target = new File(dir, "unzipped");
        target.mkdirs();
        assertTrue(LLSystemHelp.unzipFilePaths(activity, zip.getPath(), target.getPath()));
        assertEquals("2", new String(Files.readAllBytes(new File(target, "two.txt").toPath())));

        File evil = new File(dir, "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
            // This name would resolve above the target. Unzip must skip it yet still write
            // kept.txt, which comes after it.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write('x');
            out.putNextEntry(new ZipEntry("kept.txt"));
            out.write('y');
        }
        LLSystemHelp.unzipFilePaths(activity, evil.getPath(), target.getPath());
        assertFalse(new File(dir, "escaped.txt").exists());
        assertTrue(new File(target, "kept.txt").exists());

        // no file stays open, even when a zip fails on a repeated name
        int open = new File("/proc/self/fd").list().length;
        // Counting entries of /proc/self/fd before and after measures the open descriptors of the
        // test process.
        assertTrue(LLSystemHelp.zipFilePaths(activity, a + "<||>" + b, zip.getPath()));
        LLSystemHelp.unzipFilePaths(activity, zip.getPath(), target.getPath());
        // Adding one file twice gives two entries with the same name, which ZipOutputStream
        // rejects with a ZipException, so the call returns false.
        assertFalse(LLSystemHelp.zipFilePaths(activity, a + "<||>" + a, dir + "/twice.zip"));
        // An unchanged count shows these three calls leave no descriptor open, the failing one
        // included.
        assertEquals(open, new File("/proc/self/fd").list().length);
    }
}
