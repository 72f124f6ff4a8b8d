/*
 * Maps the small permission ids used by native code to Android permission strings, checks them and
 * requests them. Before Android M every permission counts as granted. Granted or unmapped ids are
 * answered at once through cppPermissionResult. Otherwise the system dialog is started with permId
 * as the request code, and the answer arrives through the activity's permission-result handling.
 */
package org.cocos2dx.tools;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import org.cocos2dx.cpp.LLAppActivity;

public class LLPermHelp {
	private static final boolean debugClass = false;
	private static final String TAG = "cocos2dj::LLPermHelp";
	
	public static final int LL_PERM_RECORD_AUDIO=0;
	public static final int LL_PERM_FILE_READ=1;
	public static final int LL_PERM_FILE_WRITE=2;

	/**
	    * request a permission with a dialog
	    *
	    * Granted or undefined permissions are reported at once through
	    * cppPermissionResult with result 1.
	    *
	    * @return 		always 0
	    */
	public static int requestPermission(LLAppActivity mActivity,int permId) {
		String permCode=androidStringPermCode(permId);
		// The grant check comes first, so on pre-M devices every id, even an unmapped one, is
		// reported as 1 here.
		if (isPermission(mActivity,permCode)) {
	    	cppPermissionResult(permId, 1);
		} else if (permCode.equals("")){
	    	cppPermissionResult(permId, 1);
		} else if (!permCode.equals("")){
			requestActivityPermission(mActivity,permId,permCode);
		}
		return 0;
	}
	
	public static String androidStringPermCode(int permId){
		String retVal = "";
		switch (permId){
		case LL_PERM_RECORD_AUDIO:
			retVal = android.Manifest.permission.RECORD_AUDIO;
			break;
		case LL_PERM_FILE_READ:
			// READ_EXTERNAL_STORAGE exists only from API 16, so older versions get an empty code
			// and need no request.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				retVal = android.Manifest.permission.READ_EXTERNAL_STORAGE;
			} else {
				retVal = "";
			}
			break;
		case LL_PERM_FILE_WRITE:
			retVal = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
			break;
		default:
			// Unknown ids map to an empty string, which requestPermission treats as granted.
			retVal = "";
			break;
		}
		return retVal;
	}

	public static boolean isPermissionByInt(LLAppActivity mActivity,int permId){
		return LLPermHelp.isPermission(mActivity,LLPermHelp.androidStringPermCode(permId));
	}
	
	public static boolean isPermission(LLAppActivity mActivity,String permCode){
		// Runtime permissions start at API 23; earlier versions grant at install time, so true is
		// returned without a check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			
		    if (ContextCompat.checkSelfPermission(mActivity,permCode) == PackageManager.PERMISSION_GRANTED) {
		        return true;
		    } else {
	    		return false;
		    }
		} else {
	    	return true;
		}
		
	}
	
	public static void requestActivityPermission(LLAppActivity mActivity, int permId,String permCode) {
		 // On pre-M devices, or when already granted, nothing is requested and no callback is
		 // produced here.
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		        if (ContextCompat.checkSelfPermission(mActivity,
		                permCode)
		                != PackageManager.PERMISSION_GRANTED) {

		            // Both branches make the same request, so no separate rationale is shown.
		            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
		                    permCode)) {

		                ActivityCompat.requestPermissions(mActivity,
		                        new String[]{permCode},
		                        permId);

		            } else {

		            	ActivityCompat.requestPermissions(mActivity,
		                        new String[]{permCode},
		                        permId);

		                // permId is passed back as the request code of the result callback
		            }
		        }
		    }
	}
	
	public static native void cppPermissionResult(int permId, int result);
}
