/*
 * Stand-in for the game's C++ side (a Robolectric shadow of the Java class's natives): each call is
 * recorded and printed through Cpp; natives that return a value answer from Cpp or the running app.
 */
package standin;

import org.cocos2dx.llutil.LLFileHelper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LLFileHelper.class)
public class ShadowLLFileHelper {
    @Implementation
    public static String cppApplicationId() {
        Cpp.call("cppApplicationId");
        return RuntimeEnvironment.getApplication().getPackageName();
    }
}
