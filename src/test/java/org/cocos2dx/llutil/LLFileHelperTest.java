/*
 * Tests LLFileHelper, LLPathHelp and the file and folder calls of LLSystemHelp in a "user" folder
 * under the activity's files directory, made fresh in setUp. A listing is one string with <||>
 * before each name, so a file path or a missing folder lists as "". The tests pin the boolean
 * results for success, for repeats and for missing paths.
 */
package org.cocos2dx.llutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.tools.LLSystemHelp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LLFileHelperTest {
    private LLAppActivity activity;
    private File root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LLAppActivity.class).setup().get();
        root = new File(activity.getFilesDir(), "user");
        root.mkdirs();
    }

    @Test
    public void foldersAreCreatedListedClearedAndDeleted() {
        assertTrue(LLSystemHelp.createSubFolders(activity, root.getPath(), "a/b", 0));
        assertTrue(new File(root, "a/b").isDirectory());
        // A missing base folder makes createSubFolders fail instead of creating the base.
        assertFalse(LLSystemHelp.createSubFolders(activity, root + "/missing", "c", 0));
        assertTrue(LLFileHelper.createFile(root.getPath(), "f.txt", "x"));

        assertEquals("<||>a", LLFileHelper.listDirectory(root.getPath()));
        assertEquals("<||>f.txt", LLFileHelper.listFiles(root.getPath()));
        // The order of the two names is not fixed, so the regex accepts either order but exactly
        // two entries.
        assertTrue(LLFileHelper.listFileAndDirectory(root.getPath()).matches("(<\\|\\|>(a|f\\.txt)){2}"));
        assertEquals("", LLFileHelper.listFileAndDirectory(root + "/f.txt"));
        assertEquals("", LLFileHelper.listDirectory(root + "/missing"));

        // clearDirectory removes files and keeps subfolders, so a/b survives.
        assertTrue(LLSystemHelp.clearDirectory(activity, root.getPath(), 0));
        assertFalse(new File(root, "f.txt").exists());
        assertTrue(new File(root, "a/b").exists());
        // On an empty folder clearDirectory returns false.
        assertFalse(LLSystemHelp.clearDirectory(activity, root + "/a/b", 0));

        assertTrue(LLFileHelper.deleteFolders(new File(root, "a")));
        assertFalse(new File(root, "a").exists());
        assertTrue(LLPathHelp.forceDeleteFullDirectory(root.getPath()));
        assertFalse(root.exists());
        // Deleting a folder that is already gone still returns true.
        assertTrue(LLPathHelp.forceDeleteFullDirectory(root.getPath()));
    }

    @Test
    public void filesAreCreatedOnceCopiedAndDeleted() throws Exception {
        assertTrue(LLFileHelper.createFile(root.getPath(), "f.txt", "first"));
        // createFile never overwrites: the second call fails and the copy below still reads
        // "first".
        assertFalse(LLFileHelper.createFile(root.getPath(), "f.txt", "second"));
        File copy = new File(root, "g.txt");
        assertTrue(LLFileHelper.simpleCopy(root + "/f.txt", copy.getPath()));
        assertEquals("first", new String(Files.readAllBytes(copy.toPath())));
        assertFalse(LLFileHelper.simpleCopy(root + "/none.txt", copy.getPath()));
        // A content URI that no provider resolves gives "" and no copy.
        assertEquals("", LLFileHelper.copyFileFromUri(activity, Uri.parse("content://nobody/x.txt"), root + "/x.txt"));

        // deleteFile refuses a directory. Deleting a file that is already gone returns true.
        assertFalse(LLSystemHelp.deleteFile(activity, root.getPath()));
        assertTrue(LLSystemHelp.deleteFile(activity, copy.getPath()));
        assertFalse(copy.exists());
        assertTrue(LLSystemHelp.deleteFile(activity, copy.getPath()));
    }
}
