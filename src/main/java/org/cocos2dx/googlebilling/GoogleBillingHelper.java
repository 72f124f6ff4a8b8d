/*
 * Holds one BillingManager for the activity. The constructor builds it and starts its connection
 * at once, so product details and owned purchases reach C++ with no further call. The two public
 * methods pass purchase and resend requests straight through.
 */
package org.cocos2dx.googlebilling;

import org.cocos2dx.billing.LLStoreInfo;
import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.store.LLBillingHelp;

/**
 * Owns the billing manager. Creating the helper starts the billing client.
 */
public class GoogleBillingHelper {
    private static final String TAG = "cocos2dj::GoogleBillingHelper";
    private static final boolean debugClass = false;

    private final BillingManager mBillingManager;

    public GoogleBillingHelper(LLAppActivity activity, LLStoreInfo storeInfo, LLBillingHelp billingHelp) {
        mBillingManager = new BillingManager(activity, storeInfo);
        mBillingManager.initBillingClient();
    }

    public BillingManager getManager() {
        return mBillingManager;
    }

    /**
     * A sku whose details have not arrived yet ends the asynchronous process at once, with no
     * purchase flow.
     */
    public void purchase(String sku) {
        mBillingManager.purchase(sku);
    }

    public void sendInfoFromStore() {
        mBillingManager.sendInfoFromStore();
    }
}
