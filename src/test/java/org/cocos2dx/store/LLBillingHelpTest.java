/*
 * Checks that LLSystemHelp's store calls go through the billing client and report to Cpp.calls:
 * each product or purchase as one record of key::value fields joined by <||> and closed by
 * <IT_SEP>, then cppBillingAsyncProcessDidEnd() after an update, a restore or an unbought
 * purchase. The billing client answers on the calling thread, so Cpp.calls is complete when each
 * call returns. setUp resets both stores, adds one in-app product, builds the activity and then
 * drops the calls made while it started.
 */
package org.cocos2dx.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.TestStore;

import java.util.Arrays;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.tools.LLSystemHelp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.Cpp;

@RunWith(RobolectricTestRunner.class)
public class LLBillingHelpTest {
    private static final String SKU = "com.braderio.tracing.full_version";
    /**
     * amountmicro is the price in millionths, 1990000 for 1.99; the currency field holds the
     * symbol, not the EUR code from the product's JSON.
     */
    private static final String DETAILS = "cppStoreListResponse(sku::" + SKU + "<||>title::Full<||>price::1,99 €<||>desc::All"
            + "<||>type::inapp<||>amountmicro::1990000<||>currency::€<||><IT_SEP>)";
    private static final String END = "cppBillingAsyncProcessDidEnd()";
    private LLAppActivity activity;

    @Before
    public void setUp() throws Exception {
        Cpp.reset();
        TestStore.reset();
        TestStore.addProduct("{\"productId\":\"" + SKU + "\",\"type\":\"inapp\",\"title\":\"Full\",\"price\":\"1,99 €\","
                + "\"description\":\"All\",\"price_amount_micros\":1990000,\"price_currency_code\":\"EUR\"}");
        ReflectionHelpers.setStaticField(LLAppActivity.class, "isFirstLaunch", true);
        activity = Robolectric.buildActivity(LLAppActivity.class).setup().get();
        Cpp.calls.clear();
    }

    @Test
    public void updateStoreInfoSendsTheDetailsThenTheEnd() {
        assertTrue(LLSystemHelp.updateStoreInfo(activity));
        assertEquals(Arrays.asList(DETAILS, END), Cpp.calls);
    }

    @Test
    public void restoreSendsOwnedPurchasesThenTheEnd() throws Exception {
        TestStore.addPurchase("{\"productId\":\"" + SKU + "\",\"orderId\":\"GPA.1\",\"purchaseState\":1,"
                + "\"purchaseTime\":5,\"autoRenewing\":false}");
        assertTrue(LLSystemHelp.getRestoreAction(activity));
        // purchaseState 1 becomes status::1 and autoRenewing false becomes isautorenew::0.
        assertEquals(Arrays.asList("cppPurchasedSku(sku::" + SKU + "<||>orderid::GPA.1<||>status::1<||>isautorenew::0"
                + "<||>purchasetime::5<||><IT_SEP>)", END), Cpp.calls);
    }

    @Test
    public void purchaseIsUnpaidUnlessBought() {
        LLSystemHelp.purchase(activity, SKU);
        // Without buyNextFlow the flow ends cancelled, and an unknown SKU also only ends, so each
        // sends just the end call.
        LLSystemHelp.purchase(activity, "unknown.sku");
        assertEquals(Arrays.asList(END, END), Cpp.calls);

        Cpp.calls.clear();
        TestStore.buyNextFlow();
        LLSystemHelp.purchase(activity, SKU);
        // A bought flow sends only the purchase, with no end call; purchasetime holds the current
        // time, which is why only the prefix is checked.
        assertEquals(1, Cpp.calls.size());
        // The order id counts the store's purchases, so the first bought one is numbered 1.
        assertTrue(Cpp.calls.get(0), Cpp.calls.get(0).startsWith("cppPurchasedSku(sku::" + SKU + "<||>orderid::GPA.standin-1<||>status::1"));
    }

    @Test
    public void sendInfoFromStoreSendsTheDetailsAgain() {
        assertTrue(LLSystemHelp.sendInfoFromStore(activity));
        // Unlike updateStoreInfo, no end call follows the details.
        assertEquals(Arrays.asList(DETAILS), Cpp.calls);
    }

    @Test
    public void resumeSystemOnlineRunsTheBillingUpdateOnlyWhenCppSaysSo() {
        LLSystemHelp.resumeSystem(activity, 0);
        assertEquals(Arrays.asList("cppNetworkReady(1)", "cppNeedBillingNetworkCheck()", "cppSetHasLicense(0)",
                "cppSetIsEduUser(0)", "cppSetBytebotHasError(1)", DETAILS, END), Cpp.calls);

        Cpp.calls.clear();
        // With the answer "n", resumeSystem stops right after the check, without the license and
        // store calls.
        Cpp.needBillingNetworkCheck = "n";
        LLSystemHelp.resumeSystem(activity, 0);
        assertEquals(Arrays.asList("cppNetworkReady(1)", "cppNeedBillingNetworkCheck()"), Cpp.calls);
    }
}
