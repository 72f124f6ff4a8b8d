/*
 * Stand-in for the Google Play billing client (com.android.billingclient.api), which needs the Play
 * Store: only the members this project calls. See BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
