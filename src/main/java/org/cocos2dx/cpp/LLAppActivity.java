/*
 * Connects the cocos2d-x activity's Android lifecycle to native code, and creates helpers for app
 * UI, audio, billing and spell checking on first use. The static isFirstLaunch flag splits startup
 * from later resumes. While it is true, onCreate runs the one-time setup. onResume then clears it,
 * so every later resume checks for an import intent and notifies native code. Files arrive either
 * through an incoming intent whose action is not MAIN or through an activity result with
 * MY_IMPORT_REQUEST_CODE. Both paths hand off to LLExport with m_importPath.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.llutil.LLConnectivity;
import org.cocos2dx.llutil.LLExport;
import org.cocos2dx.store.LLBillingHelp;
import org.cocos2dx.tools.LLAppHelp;
import org.cocos2dx.tools.LLAudioHelp;
import org.cocos2dx.tools.LLPermHelp;
import org.cocos2dx.tools.LLSpellChecker;
import org.cocos2dx.tools.LLSystemHelp;

public class LLAppActivity extends Cocos2dxActivity {
    private static final String TAG = "cocos2dj::Act";
    private static final boolean debugClass = false;

    private Cocos2dxGLSurfaceView glSurfaceView;
    private LLAppHelp mLLAppHelp = null;
    private LLAudioHelp mLLAudioHelp = null;
    private LLBillingHelp mLLBillingHelp = null;
    private LLSpellChecker mLLSpellChecker = null;

    /**
     * Static, so it outlives this activity instance within the process: an onCreate after the
     * first onResume skips native start, audio and billing init, and the import check.
     */
    private static boolean isFirstLaunch = true;

    // import file
    private String m_importPath = "";
    /**
     * Matched in onActivityResult. Other request codes are ignored there.
     */
    public final int MY_IMPORT_REQUEST_CODE = 1;

    public void setImportPath(String importPath) {
        m_importPath = importPath;
    }

    /**
     * Each helper getter creates its helper on first call and returns the same instance
     * afterwards.
     */
    public LLAppHelp getAppHelper() {
        if (mLLAppHelp == null) {
            mLLAppHelp = new LLAppHelp(this);
        }
        return mLLAppHelp;
    }

    public LLAudioHelp getAudioHelper() {
        if (mLLAudioHelp == null) {
            mLLAudioHelp = new LLAudioHelp(this);
        }
        return mLLAudioHelp;
    }

    public LLBillingHelp getBillingHelper() {
        if (mLLBillingHelp == null) {
            mLLBillingHelp = new LLBillingHelp(this);
        }
        return mLLBillingHelp;
    }

    /**
     * Network state is sent to native code as 1/0. The billing update runs only when connected and
     * native code returns exactly "y". The method always returns true.
     */
    public boolean resumeSystem(int second) {
        boolean isConnected = LLConnectivity.isConnected(this);
        cppNetworkReady(isConnected ? 1 : 0);

        if (isConnected && cppNeedBillingNetworkCheck().equals("y")) {
            getBillingHelper().updateBillingProcess();
        }
    
        return true;
    }

    /**
     * The checker and its session are created once, using the language native code gives on the
     * first call. Later calls reuse that session and always return true.
     */
    public boolean spellCheck(String orgWord) {
        if (mLLSpellChecker == null) {
            mLLSpellChecker = new LLSpellChecker();
            mLLSpellChecker.trySpellCheckerSession(this, cppAppIsoLanguageForSpellCheckin());
        }
        mLLSpellChecker.checkCurrentWordsSpelling(orgWord);
        return true;
    }

/*
    ******************************************************************************************************************** 
    ********************************************************************************************************************    
    ********************************************************************************************************************    
    Activity life cycle
 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setEnableVirtualButton(false);

        // Initial setup
        if (isFirstLaunch) {
            // notify C++ app about life cycle change
            cppAndroidActivityStart();

            // Native code is told the activity started before the helpers are set up. checkApis is
            // an empty hook that subclasses can override.
            checkApis();

            // audio 
            getAudioHelper().init();

            // billing
            getBillingHelper().init();

            // import
            checkIntentForImport();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Checks the field directly so that destroying does not create a billing helper that was
        // never used.
        if (mLLBillingHelp != null) {
            mLLBillingHelp.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // On the first resume, onCreate has already checked the intent, so only later resumes
        // recheck it and send the native resume.
        if (!isFirstLaunch) {
            // handle import on resume
            checkIntentForImport();
            cppAndroidActivityResume();
        }
        
        // Cleared after the first resume, which turns off onCreate's setup block for the rest of
        // the process.
        isFirstLaunch = false;
    }

    @Override
    protected void onPause() {
        // Every pause is reported to native code as a stop, and a later onResume reports the
        // matching resume.
        super.onPause();

        // notify C++ about pause
        cppAndroidActivityStop();
    }
    
/*
    ******************************************************************************************************************** 
    ********************************************************************************************************************    
    ********************************************************************************************************************    
    Cocos2dxGLSurfaceView
 */

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // LLAppHelp
        getAppHelper().init();

        // The app helper is initialised before the view exists. System UI visibility is then
        // applied to the new view.
        glSurfaceView = super.onCreateView();

        getAppHelper().llSystemUiVisibility(glSurfaceView);
        
        return glSurfaceView;
    }
    
/*
    ********************************************************************************************************************
    ********************************************************************************************************************
    ********************************************************************************************************************

    Orientation handling
*/

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Regaining focus reapplies the system UI visibility to the same surface view.
            getAppHelper().llSystemUiVisibility(glSurfaceView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Native code is told about every configuration change, always with the fixed argument -1.
        LLSystemHelp.cppOrientationChanged(-1);
    }
    
/*
 
    Permission handling

 */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. An empty result array reports 0, and a request where
        // the first permission was granted reports 1 even if others were denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LLPermHelp.cppPermissionResult(requestCode, 1);
        } else {
            LLPermHelp.cppPermissionResult(requestCode, 0);
        }
    }

/*
 
    import

 */    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Cancelled pickers and other request codes do nothing. A successful result is copied to
        // m_importPath.
        if (requestCode == MY_IMPORT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            LLExport.copyImportFile(this, m_importPath, resultData);
        }
    }
    
    private void checkIntentForImport() {
        String action = getIntent().getAction();
        // MAIN is called on start up
        if (action != null && !action.equals(Intent.ACTION_MAIN) && !action.equals("")) {

                // After the import is handled, the action is reset to "" so the same intent is not
                // imported again on the next resume.
                LLExport.checkIntentForImport(this, m_importPath, getIntent());

            // remember to reset it,
            getIntent().setAction("");
        }
    }

    @Override
    protected void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume's import check see the new action
        // instead of the old one.
        setIntent(intent);
    }

 /*
 ********************************************************************************************************************
 ********************************************************************************************************************
 ********************************************************************************************************************
*/

    protected void checkApis() {
        // device apis
    }
    
    /**
     * These are implemented in native code. The lifecycle ones are called from onCreate, onResume
     * and onPause.
     */
    protected native void cppAndroidActivityStart();
    protected native void cppAndroidActivityResume();
    protected native void cppAndroidActivityStop();
    protected native String cppAppIsoLanguageForSpellCheckin();
    public native void cppDidImport(String tmpPath, String fileName);
    public native void cppForceRedraw();
    protected native void cppNetworkReady(int networkReady);
    protected native String cppNeedBillingNetworkCheck();

}
