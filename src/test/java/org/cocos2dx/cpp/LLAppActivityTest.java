/*
 * Launches LLAppActivity on Robolectric and checks Cpp.calls, the ordered native calls, for
 * start-up order, lifecycle reports and the network state sent by LLSystemHelp.resumeSystem. setUp
 * clears the calls and sets the static isFirstLaunch back to true. The flag outlives an activity,
 * so resetting it gives each test the same start.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.tools.LLSystemHelp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.Cpp;

@RunWith(RobolectricTestRunner.class)
public class LLAppActivityTest {
    @Before
    public void setUp() {
        Cpp.reset();
        ReflectionHelpers.setStaticField(LLAppActivity.class, "isFirstLaunch", true);
    }

    @Test
    public void startTellsCppAndLaterLifeCycleFollows() {
        ActivityController<LLAppActivity> controller = Robolectric.buildActivity(LLAppActivity.class).setup();
        LLAppActivity activity = controller.get();

        assertEquals("cppAndroidActivityStart()", Cpp.calls.get(0));
        // The store list is one string. Each field is key::value, fields are joined by <||>, and
        // each item ends with <IT_SEP>.
        assertEquals("cppStoreJsonList(sku::com.braderio.tracing.full_version<||>title::full_version<||>type::inapp<IT_SEP>)",
                Cpp.calls.get(1));
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof Cocos2dxGLSurfaceView);
        // The GL surface view is the content root. The mask isolates the immersive sticky flag
        // from any other UI flags set.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, content.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Resume is not reported on the first start, only after the pause below, which reports
        // Stop.
        assertTrue(Cpp.calls.toString(), !Cpp.calls.contains("cppAndroidActivityResume()"));

        controller.pause();
        assertTrue(Cpp.calls.contains("cppAndroidActivityStop()"));
        controller.resume();
        assertTrue(Cpp.calls.contains("cppAndroidActivityResume()"));
        controller.configurationChange(new Configuration());
        // Any configuration change is reported, here as -1 for an empty Configuration.
        assertTrue(Cpp.calls.contains("cppOrientationChanged(-1)"));
    }

    @Test
    public void resumeSystemReportsTheNetwork() {
        LLAppActivity activity = Robolectric.buildActivity(LLAppActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Cpp's answer for the billing network check is set to "n" before both resumeSystem calls.
        Cpp.needBillingNetworkCheck = "n";
        assertTrue(LLSystemHelp.resumeSystem(activity, 0));
        assertTrue(Cpp.calls.contains("cppNetworkReady(1)"));
        assertTrue(LLSystemHelp.isOnline(activity));

        // A null active network counts as offline. resumeSystem then sends cppNetworkReady(0) and
        // isOnline is false.
        shadowOf(cm).setActiveNetworkInfo(null);
        LLSystemHelp.resumeSystem(activity, 0);
        assertTrue(Cpp.calls.contains("cppNetworkReady(0)"));
        assertFalse(LLSystemHelp.isOnline(activity));
    }
}
