/*
 * Stand-in for the game's C++ side (a Robolectric shadow of the Java class's natives): each call is
 * recorded and printed through Cpp; natives that return a value answer from Cpp or the running app.
 */
package standin;

import org.cocos2dx.tools.LLPermHelp;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LLPermHelp.class)
public class ShadowLLPermHelp {
    @Implementation
    public static void cppPermissionResult(int permId, int result) { Cpp.call("cppPermissionResult", permId, result); }
}
