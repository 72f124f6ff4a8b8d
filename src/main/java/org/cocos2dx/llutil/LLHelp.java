/*
 * Static text and path helpers: formatting numbers to two decimals, right-aligning a label in a
 * fixed 30-column field, and splitting paths on the platform separator. logPathHelper writes to
 * the debug log whether a path exists and, if it does, what LLFileHelper lists for it.
 */
package org.cocos2dx.llutil;

import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;

public class LLHelp {
    private static final String TAG = "cocos2dj::LLHelp";
    private static final boolean debugClass = false;

    /**
     * "#.##" keeps at most two decimals and drops trailing zeros, so 3.10 gives "3.1" and 2.0
     * gives "2"; rounding follows DecimalFormat's default half-even mode.
     */
    public static String floatForm (double input) {
        DecimalFormat df2 = new DecimalFormat("#.##");
        return df2.format(input);
    }

    public static String getLeftRight (String title, String result) {
        String str_line = "";
        // The title is padded on the left so its ": " always starts at column 30; a 26-character
        // title gets 4 spaces.
        int sizeOfExport = 30;
        str_line = spaceForString(title, sizeOfExport);
        str_line = str_line + title + ": " + result;
        return str_line;
    }

    public static String spaceForString (String title, int sizeOfExport) {
        String str_line = "";
        // Negative when the title is longer than the field, and the loop then adds nothing, so
        // long titles are not truncated.
        int spaceAdd = sizeOfExport - title.length();
        for (int i = 0; i < spaceAdd; i++)
            str_line = str_line + " ";
        return str_line;
    }

    static public String fileSep () {
        return File.separator;
    }

    static public String addTrailingSep (String str_path) {
        // The path must be non-empty, since an empty string makes charAt(-1) throw.
        if (str_path.charAt(str_path.length() - 1) == fileSep().charAt(0))
            return str_path;
        return str_path + fileSep();
    }

    static public String firstFolderFromPath (String str_path) {
        // split treats the separator as a regex; "/a/b" gives "", "a", "b", so the leading empty
        // entry is skipped and "a" is returned.
        String []folders = str_path.split(fileSep());
        for (String folder : folders) {
            if (!folder.equals(""))
                return folder;
        }
        return str_path;
    }

    static public String fileFromPath (String str_path) {
        String []folders = str_path.split(fileSep());
        // split drops trailing empty entries, so "a/b/" gives "b"; "/" splits to an empty array,
        // and the original path is returned.
        String filename = folders.length == 0 ? "" : folders[folders.length - 1];
        if (filename.equals(""))
            return str_path;
        return filename;
    }

    static public void logPathHelper (String input) {
        Log.d(TAG, ".logPathHelper: >" + input + "<");
        if (LLFileHelper.doesItExist(input)) {
            Log.d(TAG, " > found");
            Log.d(TAG, "    > listDirectory: >" + LLFileHelper.listDirectory(input) + "<");
            Log.d(TAG, "    > listFiles: >" + LLFileHelper.listFiles(input) + "<");
        } else
            Log.d(TAG, " > not found");
    }
}
