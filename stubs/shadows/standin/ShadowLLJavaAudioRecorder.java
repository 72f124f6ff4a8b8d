/*
 * Stand-in for the game's C++ side (a Robolectric shadow of the Java class's natives): each call is
 * recorded and printed through Cpp; natives that return a value answer from Cpp or the running app.
 */
package standin;

import com.braderio.tracing.LLJavaAudioRecorder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LLJavaAudioRecorder.class)
public class ShadowLLJavaAudioRecorder {
    @Implementation
    protected void audioRecorderDidFinishRecording(String save) { Cpp.call("audioRecorderDidFinishRecording", save); }
}
