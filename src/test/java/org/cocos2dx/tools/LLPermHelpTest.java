/*
 * Checks that LLPermHelp.requestPermission answers at once through cppPermissionResult(code, 1 or
 * 0) when the permission is held or the code is not known, and otherwise asks the system with its
 * own code as request code, leaving the answer to the activity's onRequestPermissionsResult. It
 * also checks that goToAppSettings opens this package's details screen in a new task.
 */
package org.cocos2dx.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.Arrays;

import org.cocos2dx.cpp.LLAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.Cpp;

@RunWith(RobolectricTestRunner.class)
public class LLPermHelpTest {
    private LLAppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LLAppActivity.class).setup().get();
        Cpp.reset();
    }

    @Test
    public void grantedOrUnknownAnswerAtOnceOthersAskTheSystem() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LLPermHelp.requestPermission(activity, LLPermHelp.LL_PERM_RECORD_AUDIO);
        LLPermHelp.requestPermission(activity, 9);
        // LL_PERM_RECORD_AUDIO reports as code 0, and the unknown code 9 is answered as granted.
        assertEquals(Arrays.asList("cppPermissionResult(0, 1)", "cppPermissionResult(9, 1)"), Cpp.calls);
        assertTrue(LLPermHelp.isPermissionByInt(activity, LLPermHelp.LL_PERM_RECORD_AUDIO));
        assertFalse(LLPermHelp.isPermissionByInt(activity, LLPermHelp.LL_PERM_FILE_WRITE));

        Cpp.calls.clear();
        LLPermHelp.requestPermission(activity, LLPermHelp.LL_PERM_FILE_WRITE);
        // Nothing is reported until the system answers.
        assertTrue(Cpp.calls.isEmpty());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The LL code itself is the request code, so the system's answer can be mapped back to it.
        assertEquals(LLPermHelp.LL_PERM_FILE_WRITE, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // An empty result array, as when the request is cancelled, counts as denied like an
        // explicit denial.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("cppPermissionResult(2, 0)", "cppPermissionResult(2, 0)", "cppPermissionResult(2, 1)"),
                Cpp.calls);
    }

    @Test
    public void goToAppSettingsOpensThisAppsDetails() {
        assertTrue(LLSystemHelp.goToAppSettings(activity));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.braderio.tracing"), intent.getData());
        // Checked as a bit, since other flags may be set too.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
