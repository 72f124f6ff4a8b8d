/*
 * Stand-in for the Google Play billing client (com.android.billingclient.api), which needs the Play
 * Store: only the members this project calls. See BillingClient.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
