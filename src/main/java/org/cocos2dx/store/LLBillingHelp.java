package org.cocos2dx.store;

import org.cocos2dx.billing.LLStoreHelp;
import org.cocos2dx.billing.LLStoreInfo;
import org.cocos2dx.billing.LLStoreJson;
import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.googlebilling.GoogleBillingHelper;

/**
 * Most calls return false until init() has created the billing helper. A true result only means
 * the request was handed on.
 */
public class LLBillingHelp {
    private static final String TAG = "cocos2dj::LLBillingHelp";
    private static final boolean debugClass = false;

    private final LLAppActivity mActivity;
    private LLStoreInfo mStoreInfo = null;
    private GoogleBillingHelper mBillingManager = null;

    public boolean isTimerRunning = false;
    private boolean isInit = false;

    public LLBillingHelp(LLAppActivity activity) {
        mActivity=activity;
    }

    /**
     * Runs once, guarded by isInit. Store info must be loaded first because it is passed into
     * GoogleBillingHelper.
     */
    public void init()
    {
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
        mBillingManager = new GoogleBillingHelper(this.mActivity, this.mStoreInfo, this);
        // Set only after construction succeeds, so an exception above lets a later init() retry.
        this.isInit = true;
    }

    /**
     * Leaves isInit and mBillingManager as they are, so a later init() does not create a new
     * manager.
     */
    public void destroy()
    {
        if (mBillingManager == null) {
            return;
        }
        if (mBillingManager.getManager() == null) {
            return;
        }
        mBillingManager.getManager().destroy();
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
        LLStoreHelp.endByteBotProcessResult(this, false, false, true);
    }

    public boolean updateStoreInfo()
    {
        if (mBillingManager == null) {
            return false;
        }
        if (mBillingManager.getManager() == null) {
            return false;
        }

        // True means the client setup was started, not that it finished.
        mBillingManager.getManager().initBillingClient();
        return true;
    }

    public boolean getRestoreAction()
    {
        if (mBillingManager == null) {
            return false;
        }
        if (mBillingManager.getManager() == null) {
            return false;
        }

        mBillingManager.getManager().initStore();
        return true;
    }

    public boolean purchase(String str_itemName)
    {
        if (mBillingManager == null) {
            return false;
        }
        // Only mBillingManager is checked here, not getManager().
        mBillingManager.purchase(str_itemName);
        return true;
    }

    public boolean sendInfoFromStore ()
    {
        if (mBillingManager == null) {
            return false;
        }
        mBillingManager.sendInfoFromStore();
        return true;
    }
}
