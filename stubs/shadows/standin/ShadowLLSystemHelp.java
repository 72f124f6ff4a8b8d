/*
 * Stand-in for the game's C++ side (a Robolectric shadow of the Java class's natives): each call is
 * recorded and printed through Cpp; natives that return a value answer from Cpp or the running app.
 */
package standin;

import org.cocos2dx.tools.LLSystemHelp;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LLSystemHelp.class)
public class ShadowLLSystemHelp {
    @Implementation
    public static void cppOrientationChanged(int newRotation) { Cpp.call("cppOrientationChanged", newRotation); }
}
