package com.android.billingclient.api;

import org.json.JSONException;

/**
 * A test's own calls into the billing stand-in: what the store knows, and whether the next flow is
 * bought.
 */
public class TestStore {
    public static void reset() {
        BillingClient.products.clear();
        BillingClient.purchases.clear();
        BillingClient.nextFlowBought = false;
    }

    public static void addProduct(String json) throws JSONException {
        BillingClient.products.add(new SkuDetails(json));
    }

    public static void addPurchase(String json) throws JSONException {
        BillingClient.purchases.add(new Purchase(json, ""));
    }

    public static void buyNextFlow() {
        BillingClient.nextFlowBought = true;
    }
}
