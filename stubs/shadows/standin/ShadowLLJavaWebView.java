/*
 * Stand-in for the game's C++ side (a Robolectric shadow of the Java class's natives): each call is
 * recorded and printed through Cpp; natives that return a value answer from Cpp or the running app.
 */
package standin;

import com.braderio.tracing.LLJavaWebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LLJavaWebView.class)
public class ShadowLLJavaWebView {
    @Implementation
    protected void onClose() { Cpp.call("onClose"); }

    @Implementation
    protected void doRate() { Cpp.call("doRate"); }

    @Implementation
    protected void onOverrideURL(String url) { Cpp.call("onOverrideURL", url); }
}
