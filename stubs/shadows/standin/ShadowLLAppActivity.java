/*
 * Stand-in for the game's C++ side (a Robolectric shadow of the Java class's natives): each call is
 * recorded and printed through Cpp; natives that return a value answer from Cpp or the running app.
 */
package standin;

import org.cocos2dx.cpp.LLAppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(LLAppActivity.class)
public class ShadowLLAppActivity extends ShadowActivity {
    @Implementation
    protected void cppAndroidActivityStart() { Cpp.call("cppAndroidActivityStart"); }

    @Implementation
    protected void cppAndroidActivityResume() { Cpp.call("cppAndroidActivityResume"); }

    @Implementation
    protected void cppAndroidActivityStop() { Cpp.call("cppAndroidActivityStop"); }

    @Implementation
    protected String cppAppIsoLanguageForSpellCheckin() {
        Cpp.call("cppAppIsoLanguageForSpellCheckin");
        return Cpp.spellCheckLanguage;
    }

    @Implementation
    public void cppDidImport(String tmpPath, String fileName) { Cpp.call("cppDidImport", tmpPath, fileName); }

    @Implementation
    protected void cppNetworkReady(int networkReady) { Cpp.call("cppNetworkReady", networkReady); }

    @Implementation
    protected String cppNeedBillingNetworkCheck() {
        Cpp.call("cppNeedBillingNetworkCheck");
        return Cpp.needBillingNetworkCheck;
    }
}
