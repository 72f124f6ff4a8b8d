/*
 * Stand-in for the game's C++ side (a Robolectric shadow of the Java class's natives): each call is
 * recorded and printed through Cpp; natives that return a value answer from Cpp or the running app.
 */
package standin;

import org.cocos2dx.tools.LLAudio;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LLAudio.class)
public class ShadowLLAudio {
    @Implementation
    public static void cppDidStopRecord() { Cpp.call("cppDidStopRecord"); }
}
