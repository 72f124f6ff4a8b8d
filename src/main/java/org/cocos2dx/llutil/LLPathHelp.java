/*
 * Static lookups of app, device and storage facts for other callers: package name, installed
 * package path, system language, private and external directories, OS and build identifiers, and
 * free megabytes. It also offers a recursive delete through LLFileHelper. userDirectory and
 * getSharablePath return an empty string instead of throwing when the lookup fails.
 */
package org.cocos2dx.llutil;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.support.v4.os.ConfigurationCompat;
import android.support.v4.os.LocaleListCompat;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class LLPathHelp {
    private static final String TAG = "cocos2dj::LLPathHelp";
    private static final boolean debugClass = false;

    static public String packageName (Context context) {
        return context.getPackageName();
    }

    static public String appBundleDirectory (Context context) {
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * Uses the language of the first system locale, so "en_US" gives "en" and "fil_PH" gives "fil".
     * When the list is empty, it falls back to the default locale's language.
     */
    static public String deviceIsoLanguage (){
        String deviceIsoLang = "";
        // Resources.getSystem() gives the system configuration, not the app's, so an app-level
        // locale override does not affect the result.
        Resources system = Resources.getSystem();
        Configuration gcnf = system.getConfiguration();

        LocaleListCompat localeList = ConfigurationCompat.getLocales(gcnf);

        if (localeList.size() == 0)
            deviceIsoLang = Locale.getDefault().getLanguage();
        else {
            deviceIsoLang = localeList.get(0).getLanguage();
        }
        return deviceIsoLang;
    }

    /**
     *  on an android the real User private Directory
     */
    static public String userDirectory (Context context) {
        String str_path = "";
        try {
            // Any exception is logged, and the empty string is returned.
            str_path = context.getFilesDir().getAbsolutePath();
        } catch (Exception ignored) {
            Log.e (TAG, "error userDirectory!");
        }
        return str_path;
    }

    static public String getSharablePath (Context context){
        String str_path = "";
        try {
            // getExternalCacheDir returns null when shared storage is unavailable; the resulting
            // exception is swallowed and "" is returned.
            str_path = context.getExternalCacheDir().getAbsolutePath();
        } catch (Exception ignored) { }
        return str_path;
    }

    static public String externalPath () {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    static public String buildVersionSdk (){
        // The result looks like "9(sdk 28)", with no space before the parenthesis.
        return Build.VERSION.RELEASE + "(sdk " + Build.VERSION.SDK_INT + ")";
    }

    static public String deviceInfos (){
        String deviceInfo = "Device: " + Build.DEVICE;
        deviceInfo += "(model: " + Build.MODEL;
        deviceInfo += ", product: " + Build.PRODUCT + ")";
        return deviceInfo;
    }

    static public String userDevice (){
        // Concatenating with "" turns a null field into the text "null" rather than returning
        // null.
        return "" + Build.DEVICE;
    }

    static public String userModel (){
        return "" + Build.MODEL;
    }

    static public String userProduct (){
        return "" + Build.PRODUCT;
    }

    static public int  megaFreeOnStorage (String str_path){
        long freeBytes = LLFileStat.getFreeMemory(str_path);
        // Divides bytes by 1024 twice in float and truncates the result; 1,572,864 bytes gives
        // 1.5, which returns 1.
        float megaBytes = freeBytes * 1.0f / 1024 / 1024;
        return (int) megaBytes;
    }

    static public boolean forceDeleteFullDirectory (String str_path){
        File file = new File(str_path);

        // A path that does not exist counts as success; otherwise the result is whatever
        // LLFileHelper.deleteFolders reports.
        if (file.exists())
            return LLFileHelper.deleteFolders(file);
        return true;
    }

    static public String javaCommunicationTest() {
        return "java communication ok";
    }
}
