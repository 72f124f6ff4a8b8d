/*
 * Stand-in for the Android device that hosts the app: Robolectric launches LLAppActivity as Android
 * would, then pauses and closes it; the C++ stand-in (Cpp) prints what the app told the C++ side.
 * Run by the README's start command: mvn -B -q test -Dtest=AppHost
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.cpp.LLAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() {
        System.out.println("Android: launch LLAppActivity");
        ActivityController<LLAppActivity> controller = Robolectric.buildActivity(LLAppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Android: pause and close LLAppActivity");
        controller.pause().stop().destroy();
    }
}
