/*
 * Formats store items, product details and purchase records into flat "key::value" strings for
 * native code, and passes edu, license and error flags across as 0/1 ints. Each field ends with
 * the bridge separator from LLStringHelp, and each record ends with itemSeparator, so the native
 * side can split a run of records. endByteBotProcessResult pushes the three flags first, then
 * either asks the billing helper to refresh store info (on error) or tells native code the async
 * billing process has ended.
 */
package org.cocos2dx.billing;

import org.cocos2dx.llutil.LLStringHelp;
import org.cocos2dx.store.LLBillingHelp;

public class LLStoreHelp {
    private static final String TAG = "cocos2dj::LLStoreHelp";
    private static final boolean debugClass = false;

    /**
     * Appended after every record, so a list of records always ends with it; the native side
     * splits records on it and splits fields on the bridge separator.
     */
    private static String itemSeparator = "<IT_SEP>";

    /**
     * The three flags are sent before bytebotCallDidEnd, so native code already holds them when it
     * is told the process ended.
     */
    public static void endByteBotProcessResult(LLBillingHelp llBHInstance, boolean bHasEduLicense, boolean bIsEduUser, boolean bHasError) {
        hasEduLicense(bHasEduLicense);
        isEduUser(bIsEduUser);
        bytebotHasError(bHasError);
        bytebotCallDidEnd(llBHInstance, bHasError);
    }

    /**
     * Example: an item with id "gems", name "Gems" and type "consumable" becomes "sku::gems",
     * separator, "title::Gems", separator, "type::consumable<IT_SEP>". An empty item list gives an
     * empty string.
     */
    public static String stringFromJsonBasicInfo(LLStoreInfo storeInfo) {
        StringBuilder stringBuilder = new StringBuilder();

        for (LLStoreItem item : storeInfo.getStoreItems()) {
            stringBuilder.append("sku::").append(item.getItemId()).append(LLStringHelp.cppSeparatorForStrBridge());
            stringBuilder.append("title::").append(item.getItemName()).append(LLStringHelp.cppSeparatorForStrBridge());
            // "non_consumable" is sent as "type::inapp". Any other unlisted type adds no type
            // field, and the record still ends with itemSeparator. Unlike sku and title, the type
            // field gets no bridge separator after it.
            if (item.getItemType().equals("non_consumable")) {
                stringBuilder.append("type::inapp");
            } else if (item.getItemType().equals("consumable")) {
                stringBuilder.append("type::consumable");
            } else if (item.getItemType().equals("subs")) {
                stringBuilder.append("type::subs");
            }

            stringBuilder.append(itemSeparator);
        }

        return stringBuilder.toString();
    }

    /**
     * Empty arguments are left out, and each present field is followed by the bridge separator. If
     * every argument is "", the result is just "<IT_SEP>". No argument may be null, because equals
     * is called on each one.
     */
    public static String stringWithDetails(String sSku, String sTitle, String sPrice, String sDesc, String sType, String sAmount, String sCurrency) {
        StringBuilder stringBuilder = new StringBuilder();

        if (!sSku.equals("")) {
            stringBuilder.append("sku::").append(sSku);
            stringBuilder.append(LLStringHelp.cppSeparatorForStrBridge());
        }
        if (!sTitle.equals("")) {
            stringBuilder.append("title::").append(sTitle);
            stringBuilder.append(LLStringHelp.cppSeparatorForStrBridge());
        }
        if (!sPrice.equals("")) {
            stringBuilder.append("price::").append(sPrice);
            stringBuilder.append(LLStringHelp.cppSeparatorForStrBridge());
        }
        if (!sDesc.equals("")) {
            stringBuilder.append("desc::").append(sDesc);
            stringBuilder.append(LLStringHelp.cppSeparatorForStrBridge());
        }
        if (!sType.equals("")) {
            stringBuilder.append("type::").append(sType);
            stringBuilder.append(LLStringHelp.cppSeparatorForStrBridge());
        }
        if (!sAmount.equals("")) {
            // The amount goes out under the key "amountmicro" and is passed on unchanged.
            stringBuilder.append("amountmicro::").append(sAmount);
            stringBuilder.append(LLStringHelp.cppSeparatorForStrBridge());
        }
        if (!sCurrency.equals("")) {
            stringBuilder.append("currency::");
            // EUR becomes "€", CAD and USD both become "$", and GBP becomes "£". Any other code,
            // for example "JPY", is sent unchanged.
            if (sCurrency.equals("EUR")) {
                sCurrency = "€";
            } else if (sCurrency.equals("CAD") || sCurrency.equals("USD")) {
                sCurrency = "$";
            } else if (sCurrency.equals("GBP")) {
                sCurrency = "£";
            }
            stringBuilder.append(sCurrency);
            stringBuilder.append(LLStringHelp.cppSeparatorForStrBridge());
        }

        stringBuilder.append(itemSeparator);

        return stringBuilder.toString();
    }

    /**
     * Follows the same rules as stringWithDetails: empty fields are skipped and the record always
     * ends with itemSeparator.
     */
    public static String stringWithPurchase(String sSku, String sOrderId, String sStatus, String sAutoRenew,
                                            String sPurchaseTime) {
        StringBuilder stringBuilder = new StringBuilder();

        if (!sSku.equals("")) {
            stringBuilder.append("sku::").append(sSku);
            stringBuilder.append(LLStringHelp.cppSeparatorForStrBridge());
        }
        if (!sOrderId.equals("")) {
            stringBuilder.append("orderid::").append(sOrderId);
            stringBuilder.append(LLStringHelp.cppSeparatorForStrBridge());
        }
        if (!sStatus.equals("")) {
            stringBuilder.append("status::").append(sStatus);
            stringBuilder.append(LLStringHelp.cppSeparatorForStrBridge());
        }
        if (!sAutoRenew.equals("")) {
            stringBuilder.append("isautorenew::").append(sAutoRenew);
            stringBuilder.append(LLStringHelp.cppSeparatorForStrBridge());
        }
        if (!sPurchaseTime.equals("")) {
            stringBuilder.append("purchasetime::").append(sPurchaseTime);
            stringBuilder.append(LLStringHelp.cppSeparatorForStrBridge());
        }

        stringBuilder.append(itemSeparator);

        return stringBuilder.toString();
    }

    /**
     * These are implemented in the native library; the Java side only declares them.
     */
    public static native void cppStoreListResponse(String stores);

    public static native void cppStoreJsonList(String stores);

    public static native void cppPurchasedSku(String sku);

    public static native void cppBillingAsyncProcessDidEnd();

    public static native void cppSetIsEduUser(int isEdu);

    public static native void cppSetHasLicense(int hasLicense);

    public static native void cppSetBytebotHasError(int hasError);

    /**
     * On error, the native end signal is not sent and the store info is refreshed instead, so
     * cppBillingAsyncProcessDidEnd fires only on success.
     */
    public static void bytebotCallDidEnd(LLBillingHelp llBHInstance, boolean bHasError) {
        if (bHasError) {
            llBHInstance.updateStoreInfo();
        } else {
            cppBillingAsyncProcessDidEnd();
        }
    }

    /**
     * Each of these maps true to 1 and false to 0 for the int-based native setters.
     */
    public static void isEduUser(boolean bValue) { cppSetIsEduUser(bValue ? 1 : 0);  }
    public static void hasEduLicense(boolean bValue) { cppSetHasLicense(bValue ? 1 : 0);  }
    public static void bytebotHasError(boolean bValue) { cppSetBytebotHasError(bValue ? 1 : 0); }
}
