/*
 * Moves files in and out of the app. exportFile shares one existing file through a FileProvider
 * URI and the system chooser, and importFile asks the system to pick content of any type. The
 * picked result is handled by copyImportFile, directly or via checkIntentForImport, which copies
 * it into a directory and tells the native side through cppDidImport. zipFilePaths packs a list of
 * paths joined by a literal separator into one flat archive and reports failure as false.
 * unzipFilePaths extracts an archive into a directory, skipping entries that would land outside
 * it.
 */
package org.cocos2dx.llutil;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.cpp.LLAppActivity;

public class LLExport {
	private static final String TAG = "cocos2dj::" + LLExport.class.getSimpleName();
    private static final boolean debugClass = false;

    public static void exportFile(Activity act, String a_path, String a_mimeType) {
        if (!LLFileHelper.fileExists(a_path)) {
            Log.d(TAG, "file does not exist");
            return;
        }
            
        File fileExport = new File(a_path);
            
        // A multiple-send intent with a one-element list; the read-grant flag lets the receiving
        // app open the provider URI.
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            
        try {
            // The authority is the application id plus ".provider", and it has to match a
            // FileProvider the app declares, otherwise getUriForFile throws and nothing is shared.
            Uri uri = FileProvider.getUriForFile(act, LLFileHelper.getApplicationId() + ".provider", fileExport);
                
            ArrayList<Uri> fileList = new ArrayList<Uri>();
            fileList.add(uri);

            sendIntent.setType(a_mimeType);
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileList);

            act.startActivity(Intent.createChooser(sendIntent, "Share..."));
        } catch (Exception e) {
            if (debugClass) Log.d(TAG, "errore: " + e.getLocalizedMessage());
        }
    }

    /**
     * i_purpose is the request code that comes back with the picked data in the activity's result
     * callback.
     */
    public static void importFile(Activity act, int i_purpose) {
        Intent im = new Intent(Intent.ACTION_PICK);

        im.setType("*/*");
        im.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Replaces the ACTION_PICK set above, so the intent actually goes out as GET_CONTENT for
        // any MIME type.
        im.setAction(Intent.ACTION_GET_CONTENT);

        act.startActivityForResult(im, i_purpose);
    }

    public static void copyImportFile(LLAppActivity act, String a_directory, Intent i_data) {
        if (act == null) return;

        if (i_data == null) return;

        try {
            Uri uri = i_data.getData();

            ContentResolver cr = act.getContentResolver();
            String mimeType = cr.getType(uri);

            // An unknown type is passed on to the native side as an empty string.
            if (mimeType == null) mimeType = "";

            String filename = LLHelp.fileFromPath(uri.toString());
            // An empty directory argument falls back to the user directory; the file name taken
            // from the URI text is appended after a separator.
            String newPath = LLHelp.addTrailingSep(a_directory.equals("") ? LLPathHelp.userDirectory(act) : a_directory);
            newPath += filename;

            if (debugClass) Log.v(TAG, "-> copying: " + newPath);

            String filePath = LLFileHelper.copyFileFromUri(act, uri, newPath);

            // The native callback runs only when the copy returned a path; copyFileFromUri returns
            // an empty string on failure.
            if (!filePath.equals("") && !newPath.equals("") && act != null) act.cppDidImport(newPath, mimeType);
        } catch (Exception e) {
            if (debugClass) Log.v(TAG, "-> error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Only types containing "application" or "text" are imported; an intent with no type is
     * ignored.
     */
    public static void checkIntentForImport(LLAppActivity act, String a_directory, Intent i_data) {
        if (debugClass) Log.v(TAG, "-> typestart: " + i_data.getType());
        if (i_data.getType() == null) return;

        if (i_data.getType().contains("application") || i_data.getType().contains("text")) {
            copyImportFile(act, a_directory, i_data);
        }
    }

    public static boolean zipFilePaths(Activity act, String i_paths, String i_destPath) {
        // Paths are joined by the literal "<||>", escaped because split takes a regex; for example
        // "a.txt<||>b/c.txt" yields two paths.
        String[] filenames = i_paths.split("<\\|\\|>");

        //create file and zip
        try (ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(i_destPath))) {
            File destPath = new File(i_destPath);

            for (int i = 0; i < filenames.length; i++) {
                String currentPath = filenames[i];

                // Empty, missing or nameless paths are skipped without failing the whole archive.
                if (currentPath.equals("")) continue;

                if (!LLFileHelper.doesItExist(currentPath)) continue;

                String shortFilename = LLHelp.fileFromPath(currentPath);

                if (shortFilename.equals("")) continue;

                // Entries carry only the file name, so inputs with the same name in different
                // folders give duplicate entry names; ZipOutputStream throws on those, and the
                // call returns false.
                ZipEntry ze = new ZipEntry(shortFilename);
                zipStream.putNextEntry(ze);

                FileInputStream in = new FileInputStream(currentPath);

                int len;
                byte[] buffer = new byte[2048];
                while ((len = in .read(buffer)) > 0) zipStream.write(buffer, 0, len);
                in.close();

                zipStream.closeEntry();
            }

            zipStream.close();

            // Lets the media scanner index the new archive so other apps can see it.
            MediaScannerConnection.scanFile(act, new String[]{destPath.getAbsolutePath()}, null, null);

            return true;
        } catch (Exception exc) {
            return false;
        }
    }

    public static boolean unzipFilePaths(LLAppActivity act, String i_filePath, String i_dir) {
        if (debugClass) Log.v(TAG, "-> unzipping " + i_filePath + " directory: " + i_dir);

        final int BUFFER_SIZE = 1000;
        try (ZipFile zipFile = new ZipFile(i_filePath)) {
            // A canonical base with a trailing separator keeps a sibling such as "/data/out2" from
            // passing the prefix check against "/data/out".
            String baseDir = new File(i_dir, "").getCanonicalPath();
            if (!baseDir.endsWith(File.separator)) baseDir += File.separator;
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry file = zipEntries.nextElement();
                File outputFile = new File(i_dir, file.getName());
                // skip entries whose name would place them outside the target directory
                if (!outputFile.getCanonicalPath().startsWith(baseDir)) continue;
                outputFile.createNewFile();

                FileOutputStream bos = new FileOutputStream(outputFile);
                InputStream bis = zipFile.getInputStream(file);

                int readByte;
                byte buffer[] = new byte[BUFFER_SIZE];
                while ((readByte = bis.read(buffer, 0, BUFFER_SIZE)) != -1) bos.write(buffer, 0, readByte);

                bos.flush();
                bos.close();
                bis.close();
            }
        } catch (Exception exc) {
            // Any exception stops extraction at that entry; entries already written are left in
            // place.
            Log.v(TAG, "extractVoicesFromAssets Exception" + exc.toString());
        }

        return true;
    }
}
