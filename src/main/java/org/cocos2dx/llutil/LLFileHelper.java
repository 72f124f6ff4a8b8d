/*
 * Static file-system helpers used across the app and by native code: existence checks, creating
 * files and nested folders, byte copies from paths or content URIs, path splitting, directory
 * listings and recursive deletion. Listings return names each prefixed by the bridge separator
 * from LLStringHelp, so an empty string means nothing was found. Some helpers notify the media
 * scanner so new files or folders become visible to other apps.
 */
package org.cocos2dx.llutil;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class LLFileHelper {
    
	private static final String TAG = "cocos2dj::" + LLFileHelper.class.getSimpleName();
    private static final boolean debugClass = false;

    
    public static boolean doesItExist(String a_path) {
        File dir = new File(a_path);
        return dir.exists();
    }
    
    /**
     * The id is supplied by native code through cppApplicationId.
     */
    public static String getApplicationId() {
        return cppApplicationId();
    }
    
    /**
     * Native method; its library must be loaded before this is called.
     */
    public native static String cppApplicationId();
	
    public static boolean createFile(String a_path, String a_filename, String a_content) {
        try {
            File file = new File(a_path, a_filename);

            // createNewFile fails when the file already exists, so this never overwrites existing
            // content.
            if (!file.createNewFile()) {
                if (debugClass) Log.d(TAG, "file not created");
                return false;
            }

            try (FileOutputStream out = new FileOutputStream(file)) {
                // Encoded with the platform default charset.
                byte[] byteArray = a_content.getBytes();
                out.write(byteArray);

                out.flush();
            }
        } catch (Exception e) {
            if (debugClass) Log.d(TAG, " exception: " + e.getLocalizedMessage());
            return false;
        }

        return true;
    }
	
    /**
     * Creates each folder of a_subfolders in turn, descending one level each time: "/base" with
     * "a/b" makes "/base/a" and then "/base/a/b". It stops at the first failure, and
     * a_shouldSendMessage equal to 1 turns on the media scan.
     */
    public static boolean createSubFolders(Activity act, String a_path, String a_subfolders, int a_shouldSendMessage) {
        String[] folders = a_subfolders.split(LLHelp.fileSep());
        for (String folder: folders) {
            if (!createDirIfNotExists(act, a_path, folder, a_shouldSendMessage == 1)) {
                return false;
            }
            
            String tmpPath = a_path + LLHelp.fileSep() + folder;
            doesItExist(tmpPath);
            a_path = LLHelp.addTrailingSep(a_path) + folder;
        }
        
        return true;
    }
	
    public static boolean createDirIfNotExists(Activity act, String a_path, String a_dirname, boolean a_shouldSendMessage) {
        // The parent must already exist, since mkdirs below would otherwise create missing
        // ancestors as well.
        if (!new File(a_path).exists()) return false;

        a_path = LLHelp.addTrailingSep(a_path) + a_dirname;

        File file = new File(a_path);

        // An existing path counts as success, whether it is a directory or a file.
        if (file.exists() ) return true;
        if (!file.mkdirs()) return false;

        if (act != null && a_shouldSendMessage) {
            MediaScannerConnection.scanFile(act, 
                                            new String[]{file.getAbsolutePath()}, 
                                            null, 
                                            null);
        }

        if (!file.exists()) return false;

        return true;
    }
    
    /**
     * Byte copy from one path to another, creating or overwriting the destination; any exception
     * prints its trace and returns false.
     */
    public static boolean simpleCopy(String a_src, String a_dst) {
        try {
            File f1=new File(a_src);//source

            InputStream in=new FileInputStream(f1);        

            File f2=new File(a_dst);//destination
            OutputStream out=new FileOutputStream(f2);
            f2.setWritable(true);

            byte[] buf=new byte[1024];
            int len;
            while ((len=in.read(buf))>0) {
                out.write(buf,0,len);
            }

            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
    
    /**
     * Copies the content behind a URI to a_path through a read-only descriptor from the
     * ContentResolver; returns the destination path, or an empty string on any failure.
     */
    public static String copyFileFromUri(Context a_activity, Uri a_uri, String a_path) {
        final ContentResolver resolver = a_activity.getContentResolver();

        if (debugClass) Log.v(TAG, "-> unopened uri: " + a_uri);

        // Open the ParcelFileDescriptor for the given content URI
        try (ParcelFileDescriptor fileDescriptor = resolver.openFileDescriptor(a_uri, "r")) {

            if (debugClass) Log.v(TAG, "-> parcelahead");
            InputStream in = new FileInputStream(fileDescriptor.getFileDescriptor());

            File f2 = new File(a_path);//destination
            OutputStream out = new FileOutputStream(f2);
            f2.setWritable(true);
            if (debugClass) Log.v(TAG, "-> before copying to: " + a_path);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) >0 ) {
                out.write(buf, 0, len);
            }
            if (debugClass) Log.v(TAG, "-> after copying");

            out.close();

            return f2.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static boolean fileExists(String a_path) {
        File fileExport = new File(a_path);
        return fileExport.exists();
    }

    /**
     * Returns the first non-empty segment: "/a/b" splits into "", "a" and "b" and gives "a". A
     * path with no non-empty segment comes back unchanged.
     */
    public static String firstFolderFromPath(String a_path) {
        String[] filenames = a_path.split(LLHelp.fileSep());

        for (String folder: filenames) {
            if (!folder.equals("")) return folder;
        }

        return a_path;
    }

    /**
     * Returns the last segment, so "/a/b.txt" gives "b.txt". split drops trailing empty strings,
     * so "/a/b/" gives "b", and "/" splits to nothing and comes back whole.
     */
    public static String fileFromPath(String a_path) {
        String[] filenames = a_path.split(LLHelp.fileSep());

        String filename = filenames.length == 0 ? "" : filenames[filenames.length - 1];

        if (!filename.equals("")) return filename;

        return a_path;
    }
    
    /**
     * Lists subdirectory names only. listFiles returns null for an unreadable directory, and the
     * resulting NullPointerException leaves the empty result.
     */
    public static String listDirectory(String a_path) {
        String allFiles = "";
		
		try {
            File f = new File(a_path);
            if (!f.exists()) return "";
		
            File[] files=f.listFiles();
            if (files.length == 0) return "";

            for (File file: files) {
                if (file.isDirectory()) {
                    allFiles += LLStringHelp.cppSeparatorForStrBridge() + file.getName();
                }
            }
		} catch (NullPointerException nullp) {

        }
		
        return allFiles;
    }
    
    public static String listFiles(String a_path) {
        String allFiles = "";
		
		try {
            File f = new File(a_path);
            if (!f.exists()) return "";
		
            File[] files=f.listFiles();
            if (files.length == 0) return "";

            for (File file: files) {
                if (file.isFile()) {
                    allFiles += LLStringHelp.cppSeparatorForStrBridge() + file.getName();
                }
            }
		} catch (NullPointerException nullp) {

        }
		
        return allFiles;
    }
	
    public static String listFileAndDirectory(String a_path) {
        String allFiles = "";
		
		try {
            File f = new File(a_path);
            if (!f.exists()) return "";
			
            // A path that names a file yields an empty string rather than its own name.
            if (f.isFile()) return "";

            File[] files = f.listFiles();
            if (files.length == 0) return "";

            for (File file: files) {
                if (file.isDirectory() || file.isFile()) {
                    allFiles += LLStringHelp.cppSeparatorForStrBridge() + file.getName();
                }
            }
		} catch (NullPointerException nullp) {

        }
		
        return allFiles;
    }
	
    /**
     * Deletes only plain files directly inside a_path; subdirectories and their contents stay.
     * Returns false for a missing path, a file or an empty directory, and a_shouldScan equal to 1
     * rescans the directory afterwards.
     */
    public static boolean clearDirectory(Activity act, String a_path, int a_shouldScan) {
        try {
            File f = new File(a_path);
            if (!f.exists()) return false;
			
            if (f.isFile()) return false;

            File[] files=f.listFiles();
            if (files.length == 0) return false;

            for (File file: files) if (file.isFile()) file.delete();

            if (a_shouldScan == 1) {
                MediaScannerConnection.scanFile(act, 
                                                new String[]{f.getAbsolutePath()}, 
                                                null, 
                                                null);
            }
		} catch (NullPointerException nullp) {

        }
		
        return true;
    }
	
    /**
     * MEDIA_MOUNTED means read-write access; a read-only mount counts only as readable.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
    
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
    
    /**
     * Depth-first: children are removed before the directory itself, because File.delete fails on
     * a non-empty directory. A plain file that cannot be deleted stops the walk and returns false.
     */
    public static boolean deleteFolders(File a_dirnode) { 
        if (a_dirnode.exists()) {
            for (File child : a_dirnode.listFiles()) {
                if (child.isDirectory()) {
                    deleteFolders(child);
                } else {
                    if (!child.delete()) {
                        return false;
                    }
                }
            }
        }

        return a_dirnode.delete();
    }
}
