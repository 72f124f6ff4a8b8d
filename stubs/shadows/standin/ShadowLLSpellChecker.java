/*
 * Stand-in for the game's C++ side (a Robolectric shadow of the Java class's natives): each call is
 * recorded and printed through Cpp; natives that return a value answer from Cpp or the running app.
 */
package standin;

import org.cocos2dx.tools.LLSpellChecker;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LLSpellChecker.class)
public class ShadowLLSpellChecker {
    @Implementation
    public static void cppSpellCheckerResult(String text, int result) { Cpp.call("cppSpellCheckerResult", text, result); }
}
