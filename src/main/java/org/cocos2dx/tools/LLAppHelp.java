/*
 * Provides a helper, bound to the host activity, that switches the Cocos2d-x GL surface view to
 * sticky immersive full-screen mode on Android KitKat and later. init does nothing.
 */
package org.cocos2dx.tools;

import android.os.Build;
import android.view.View;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class LLAppHelp {
	private static final boolean debugClass = false;
	private static final String TAG = "cocos2dj::LLAppHelp";
	
	
	private final LLAppActivity mActivity;
	

	
	public LLAppHelp(LLAppActivity mThis){
		mActivity = mThis;
	}
	
	public void init(){
	}
	
	public void llSystemUiVisibility(Cocos2dxGLSurfaceView mGLSurfaceView){
		// These flags need API 19 for immersive sticky mode, so older devices skip the call and
		// keep their system bars.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_FULLSCREEN |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			mGLSurfaceView.setSystemUiVisibility(uiOptions);
		}
	}
}
