/*
 * Stand-in for the Google Play billing client (com.android.billingclient.api), which needs the Play
 * Store: only the members this project calls. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
