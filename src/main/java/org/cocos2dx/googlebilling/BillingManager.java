package org.cocos2dx.googlebilling;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.billing.LLStoreHelp;
import org.cocos2dx.billing.LLStoreInfo;
import org.cocos2dx.billing.LLStoreItem;

/**
 * Talks to the billing client and reports to C++ through LLStoreHelp: product details as one
 * cppStoreListResponse, each owned or bought purchase as a cppPurchasedSku, and the end of an
 * asynchronous process as cppBillingAsyncProcessDidEnd.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "cocos2dj::BillingManager";
    private static final boolean debugClass = false;

    private final Activity mActivity;
    private final LLStoreInfo mStoreInfo;
    private final BillingClient mBillingClient;
    private final Map<String, SkuDetails> mSkuDetails = new LinkedHashMap<>();

    BillingManager(Activity activity, LLStoreInfo storeInfo) {
        mActivity = activity;
        mStoreInfo = storeInfo;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    /**
     * Connects, then sends the store's product details, then the owned purchases, then the end.
     * A failed setup sends only the end.
     */
    public void initBillingClient() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    LLStoreHelp.cppBillingAsyncProcessDidEnd();
                    return;
                }
                // in-app items first, then subscriptions, then one response with both
                queryDetails(BillingClient.SkuType.INAPP, () -> queryDetails(BillingClient.SkuType.SUBS, () -> {
                    sendInfoFromStore();
                    initStore();
                }));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Restore: the owned purchases of both types, then the end.
     */
    public void initStore() {
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inappResult, inapp) ->
                mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subsResult, subs) -> {
                    sendPurchases(inapp);
                    sendPurchases(subs);
                    LLStoreHelp.cppBillingAsyncProcessDidEnd();
                }));
    }

    /**
     * A sku whose details were not fetched ends at once. The flow's result arrives in
     * onPurchasesUpdated.
     */
    public void purchase(String sku) {
        SkuDetails details = mSkuDetails.get(sku);
        if (details == null) {
            LLStoreHelp.cppBillingAsyncProcessDidEnd();
            return;
        }
        mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            sendPurchases(purchases);
        } else {
            LLStoreHelp.cppBillingAsyncProcessDidEnd();
        }
    }

    /**
     * Sends the details already fetched, one record per product.
     */
    public void sendInfoFromStore() {
        StringBuilder stringBuilder = new StringBuilder();
        for (SkuDetails details : mSkuDetails.values()) {
            stringBuilder.append(LLStoreHelp.stringWithDetails(details.getSku(), details.getTitle(), details.getPrice(),
                    details.getDescription(), details.getType(), String.valueOf(details.getPriceAmountMicros()),
                    details.getPriceCurrencyCode()));
        }
        LLStoreHelp.cppStoreListResponse(stringBuilder.toString());
    }

    public void destroy() {
        mBillingClient.endConnection();
    }

    /**
     * Items typed "subs" are subscriptions, all others in-app products.
     */
    private void queryDetails(String skuType, Runnable then) {
        List<String> skus = new ArrayList<>();
        for (LLStoreItem item : mStoreInfo.getStoreItems()) {
            boolean isSubs = "subs".equals(item.getItemType());
            if (isSubs == skuType.equals(BillingClient.SkuType.SUBS)) skus.add(item.getItemId());
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        mBillingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (skuDetailsList != null) {
                for (SkuDetails details : skuDetailsList) mSkuDetails.put(details.getSku(), details);
            }
            then.run();
        });
    }

    private void sendPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            for (String sku : purchase.getSkus()) {
                LLStoreHelp.cppPurchasedSku(LLStoreHelp.stringWithPurchase(sku, purchase.getOrderId(),
                        String.valueOf(purchase.getPurchaseState()), purchase.isAutoRenewing() ? "1" : "0",
                        String.valueOf(purchase.getPurchaseTime())));
            }
        }
    }
}
