/*
 * Owns billing setup for one LLAppActivity. init loads "sdkbox_config.json" into an LLStoreInfo,
 * passes a basic summary through LLStoreHelp, and then creates a GoogleBillingHelper with that
 * info. The later calls forward to the helper or its manager and return false when init has not
 * run or, for the first two, when no manager exists. isInit makes init take effect only once per
 * instance.
 */
package org.cocos2dx.store;

import org.cocos2dx.billing.LLStoreHelp;
import org.cocos2dx.billing.LLStoreInfo;
import org.cocos2dx.billing.LLStoreJson;
import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.googlebilling.GoogleBillingHelper;

public class LLBillingHelp {
    private static final String TAG = "cocos2dj::LLBillingHelp";
    private static final boolean debugClass = false;

    private final LLAppActivity mActivity;
    private LLStoreInfo mStoreInfo = null;
    private GoogleBillingHelper mGoogleBillingHelper = null;

    public boolean isTimerRunning = false;
    private boolean isInit = false;

    public LLBillingHelp(LLAppActivity activity) {
        mActivity=activity;
    }

    public void init()
    {
        // Repeated calls return here, so the JSON is loaded and the summary is sent only once.
        if (this.isInit == true){
            return;
        }

        /**
         * Load json sdkBoxInfo and send it to C++
         */
        loadStoreJsonInfo ();

        /**
         * Init Billing Manger
         */
        mGoogleBillingHelper = new GoogleBillingHelper(this.mActivity, this.mStoreInfo, this);
        this.isInit = true;
    }

    /**
     * Leaves isInit and mGoogleBillingHelper as they are, so a later init() does not create a new
     * manager.
     */
    public void destroy()
    {
        if (mGoogleBillingHelper == null) {
            return;
        }
        if (mGoogleBillingHelper.getManager() == null) {
            return;
        }
        mGoogleBillingHelper.getManager().destroy();
    }

    private void loadStoreJsonInfo ()
    {
        mStoreInfo = LLStoreJson.loadFile(this.mActivity, "sdkbox_config.json");
        sendStoreJsonItemBasicInfo();
    }

    private void sendStoreJsonItemBasicInfo ()
    {
        String str_info = LLStoreHelp.stringFromJsonBasicInfo(mStoreInfo);
        LLStoreHelp.cppStoreJsonList(str_info);
    }

    public void updateBillingProcess()
    {
        // Calls LLStoreHelp with fixed flags and no init check, so it does not depend on
        // mGoogleBillingHelper.
        LLStoreHelp.endByteBotProcessResult(this, false, false, true);
    }

    public boolean updateStoreInfo()
    {
        if (mGoogleBillingHelper == null) {
            return false;
        }
        if (mGoogleBillingHelper.getManager() == null) {
            return false;
        }

        // A true result only means the manager call was made, not that it succeeded.
        mGoogleBillingHelper.getManager().initBillingClient();
        return true;
    }

    public boolean getRestoreAction()
    {
        if (mGoogleBillingHelper == null) {
            return false;
        }
        if (mGoogleBillingHelper.getManager() == null) {
            return false;
        }

        // Restore is requested through the manager's initStore, and true again means only that the
        // call was made.
        mGoogleBillingHelper.getManager().initStore();
        return true;
    }

    public boolean purchase(String str_itemName)
    {
        if (mGoogleBillingHelper == null) {
            return false;
        }
        // Only mGoogleBillingHelper is checked here, not getManager().
        mGoogleBillingHelper.purchase(str_itemName);
        return true;
    }

    public boolean sendInfoFromStore ()
    {
        if (mGoogleBillingHelper == null) {
            return false;
        }
        // Delegates to the helper directly, with no check on its manager.
        mGoogleBillingHelper.sendInfoFromStore();
        return true;
    }
}
