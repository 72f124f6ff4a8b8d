/*
 * Stand-in for the game's C++ side (a Robolectric shadow of the Java class's natives): each call is
 * recorded and printed through Cpp; natives that return a value answer from Cpp or the running app.
 */
package standin;

import org.cocos2dx.billing.LLStoreHelp;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LLStoreHelp.class)
public class ShadowLLStoreHelp {
    @Implementation
    public static void cppStoreListResponse(String stores) { Cpp.call("cppStoreListResponse", stores); }

    @Implementation
    public static void cppStoreJsonList(String stores) { Cpp.call("cppStoreJsonList", stores); }

    @Implementation
    public static void cppPurchasedSku(String sku) { Cpp.call("cppPurchasedSku", sku); }

    @Implementation
    public static void cppBillingAsyncProcessDidEnd() { Cpp.call("cppBillingAsyncProcessDidEnd"); }

    @Implementation
    public static void cppSetIsEduUser(int isEdu) { Cpp.call("cppSetIsEduUser", isEdu); }

    @Implementation
    public static void cppSetHasLicense(int hasLicense) { Cpp.call("cppSetHasLicense", hasLicense); }

    @Implementation
    public static void cppSetBytebotHasError(int hasError) { Cpp.call("cppSetBytebotHasError", hasError); }
}
