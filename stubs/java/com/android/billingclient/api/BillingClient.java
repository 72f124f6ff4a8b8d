/*
 * Stand-in for the Google Play billing client (com.android.billingclient.api), which needs the Play
 * Store: only the members this project calls. See BillingClient.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers unpaid: the connection sets up OK, the store knows no products and no purchases until a
 * test's own call adds them, and a billing flow ends USER_CANCELED unless a test's own call said
 * that the next one is bought. Callbacks run at once, on the caller's thread.
 */
public class BillingClient {
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    // The store's state, package-private: only tests, through their own helper in this package, set it.
    static final List<SkuDetails> products = new ArrayList<>();
    static final List<Purchase> purchases = new ArrayList<>();
    static boolean nextFlowBought = false;

    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products) {
            if (details.getType().equals(params.type) && params.skus.contains(details.getSku())) found.add(details);
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>());
            return;
        }
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (skuType.equals(typeOf(purchase.getSkus().get(0)))) found.add(purchase);
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /**
     * A bought flow adds a purchase of the product to the store and reports it; any other flow is
     * reported as cancelled by the user.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        boolean bought = nextFlowBought;
        nextFlowBought = false;
        if (!ready || !bought) {
            BillingResult result = new BillingResult(ready ? BillingResponseCode.USER_CANCELED : BillingResponseCode.SERVICE_DISCONNECTED);
            listener.onPurchasesUpdated(result, null);
            return result;
        }
        String sku = params.skuDetails.getSku();
        Purchase purchase;
        try {
            purchase = new Purchase(new JSONObject()
                    .put("productId", sku)
                    .put("orderId", "GPA.standin-" + (purchases.size() + 1))
                    .put("purchaseState", 1)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("autoRenewing", typeOf(sku).equals(SkuType.SUBS))
                    .toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        purchases.add(purchase);
        BillingResult result = new BillingResult(BillingResponseCode.OK);
        listener.onPurchasesUpdated(result, Collections.singletonList(purchase));
        return result;
    }

    private static String typeOf(String sku) {
        for (SkuDetails details : products) {
            if (details.getSku().equals(sku)) return details.getType();
        }
        return SkuType.INAPP;
    }
}
