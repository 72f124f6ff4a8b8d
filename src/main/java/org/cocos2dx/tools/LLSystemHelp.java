/*
 * Static entry points through which native code reaches the activity and utility classes. They
 * cover resuming, spell checking, the app settings screen, connectivity, the locale country,
 * in-app billing, file import and export, zip handling, folder work and file deletion. The billing
 * methods return false when the activity or its billing helper is null. Several methods return
 * true without checking the result of the call they forward to.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.Locale;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.llutil.LLConnectivity;
import org.cocos2dx.llutil.LLExport;
import org.cocos2dx.llutil.LLFileHelper;
import org.cocos2dx.llutil.LLPathHelp;

public class LLSystemHelp {
	private static final boolean debugClass = false;
	private static final String TAG = "cocos2dj::LLSystemHelp";

	public static boolean resumeSystem(LLAppActivity mActivity,int reqCode){
		if (mActivity==null) return false;
		return mActivity.resumeSystem(reqCode);
		
	}
	
	public static boolean spellCheck(LLAppActivity mActivity,String wordPara){
		if (mActivity==null) return false;
		return mActivity.spellCheck(wordPara);
		
	}
	
	public static boolean goToAppSettings(LLAppActivity mActivity){
		// The settings details screen needs a package-scheme Uri naming this app's package.
		Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", LLPathHelp.packageName(mActivity), null));
		// NEW_TASK lets the settings screen start as its own task.
		myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(myAppSettings);
	    
		return true;
		
	}
	
	public static boolean isOnline(Context context) {
		boolean isOnline;
		try {
			// Any exception from the connectivity check is logged and reported as offline.
			isOnline = LLConnectivity.isConnected(context);
			
		} catch (Exception e) {
			Log.d(TAG, "  > exception " + e.toString());
			isOnline = false;
		}
		
		return isOnline;
	}
	
	static public String getUserCountry(LLAppActivity mActivity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		    // From Android N the configuration holds a locale list whose first entry is the
		    // primary one; older versions expose a single locale field. getCountry returns an
		    // empty string when the locale has no region.
		    Locale locale = mActivity.getResources().getConfiguration().getLocales().get(0);
		    return locale.getCountry();
		} else{
		    return mActivity.getResources().getConfiguration().locale.getCountry();
		}
	}
	
	static public boolean updateStoreInfo(LLAppActivity mActivity){
		if (mActivity!=null) {
  		    // Each billing call is forwarded only when both the activity and its billing helper
  		    // exist; otherwise the method returns false.
  		    if (mActivity.getBillingHelper()!=null) {
         		return mActivity.getBillingHelper().updateStoreInfo();
  		    }
  	    }
		return false;
	}
	
	static public boolean getRestoreAction(LLAppActivity mActivity){
		if (mActivity!=null) {
  		    if (mActivity.getBillingHelper()!=null) {
         		return mActivity.getBillingHelper().getRestoreAction();
  		    }
  	    }
		return false;
	}
	
	static public boolean purchase(LLAppActivity mActivity,String purchaseId){
		if (mActivity!=null) {
  		    if (mActivity.getBillingHelper()!=null) {
         		return mActivity.getBillingHelper().purchase(purchaseId);
  		    }
  	    }
		return false;
	}
	
	static public boolean sendInfoFromStore(LLAppActivity mActivity){
		if (mActivity!=null) {
  		    if (mActivity.getBillingHelper()!=null) {
         		return mActivity.getBillingHelper().sendInfoFromStore();
  		    }
  	    }
		return false;
	}
	

	
	
	static public boolean createPdfFromImages(LLAppActivity mActivity,String imagePath, int imageWidth,int imageHeight) {
		// Returns true without producing anything.
		return true;
		
	}
	

	
	static public boolean exportFile(LLAppActivity mActivity,String filePath,String mimeType) {
		// The export result is not checked, so true is returned even if the export fails.
		LLExport.exportFile(mActivity, filePath,mimeType);
		return true;
		
	}
	
	
	static public boolean importFile(LLAppActivity mActivity,String minetypes) {
		// The mime types are stored on the activity before the import starts, together with the
		// activity's MY_IMPORT_REQUEST_CODE.
		mActivity.setImportPath(minetypes);
		LLExport.importFile(mActivity, mActivity.MY_IMPORT_REQUEST_CODE);
		return true;
		
	}
	
	static public boolean zipFilePaths(LLAppActivity mActivity,String fullPathAndName,String dirToZip) {
		return LLExport.zipFilePaths(mActivity,fullPathAndName,dirToZip);
		
	}
	
	static public boolean unzipFilePaths(LLAppActivity mActivity,String zipUrl,String unzipTargetDir) {
		return LLExport.unzipFilePaths(mActivity,zipUrl,unzipTargetDir);
		
	}
	
	static public boolean createSubFolders(LLAppActivity mActivity,String mainFolder,String pathToCreate, int offsetIndex){
		return LLFileHelper.createSubFolders(mActivity,mainFolder, pathToCreate, offsetIndex);
	}
	
	static public boolean clearDirectory(LLAppActivity mActivity,String userRoot,int deepPathsLeave){
		return LLFileHelper.clearDirectory(mActivity,userRoot,deepPathsLeave);
	}
	
	static public boolean deleteFile(LLAppActivity mActivity, String targetFile) {
		// A null path makes the File constructor throw NullPointerException, which ends in false.
		try {
		    File file = new File(targetFile);
	
		    // nothing to delete counts as success
		    if (!file.exists()) return true;

		    // Only regular files are removed. A directory at targetFile returns false, as does a
		    // file whose delete fails.
		    if (file.isFile()) {
		        if (file.delete()) return true;
		    }
		} catch (NullPointerException e) {
		}
	    return false;
	    
	}

	
	
	// JNI
	public static native String cppCommunicationTest();
	public static native void cppUpdateLoadingIndicator(String aTxt);
	public static native String cppGetUserRoot();
	public static native void cppAssetsCopyDone(int result);
	public static native void cppOrientationChanged(int newRotation);
	
}
