/*
 * Robolectric tests of how StartActivity routes on launch. With storage permission granted, it
 * starts CheckNewVersionService. After 3000 ms it opens LoginActivity, or MainActivity when the
 * saved session is still accepted by the server. startGranted grants WRITE_EXTERNAL_STORAGE before
 * setup. The other tests pass the permission result by hand with request code 120, the same code
 * in each.
 */
package com.beldavio.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.AppTest;
import com.beldavio.catchtoy.update.CheckNewVersionService;
import com.beldavio.catchtoy.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends AppTest {

    private StartActivity startGranted() {
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void routesToLoginWithoutSession() {
        StartActivity activity = startGranted();
        assertEquals(CheckNewVersionService.class.getName(),
                shadowOf(AppContext.getInstance()).getNextStartedService().getComponent().getClassName());
        // Moves the clock 3000 ms before the route is checked, and the activity must then be
        // finishing.
        advance(3000);
        started(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void routesHomeWithSessionTheServerAccepts() {
        login("wx-code-alice");
        StartActivity activity = startGranted();
        // Waits until the server has recorded at least two requests before the clock moves, so the
        // route is taken after the session has been checked.
        waitFor(() -> server.requests.size() >= 2);
        advance(3000);
        started(activity, MainActivity.class);
    }

    @Test
    public void routesToLoginWhenTheServerRefusesTheSession() {
        login("wx-code-alice");
        // Changing the stored token makes the server refuse the saved session, and the user must
        // end up logged out.
        server.user("1001").addProperty("token", "token-changed");
        StartActivity activity = startGranted();
        waitFor(() -> !UserManager.getInstance().isLoggedIn());
        advance(3000);
        started(activity, LoginActivity.class);
    }

    @Test
    public void aGrantedPermissionRoutesOnce() {
        // Setup runs without the permission and the activity is then paused. The grant arrives
        // through onRequestPermissionsResult and then resume, and both paths together must start
        // LoginActivity exactly once.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup().pause();
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.get().onRequestPermissionsResult(120, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        advance(3000);
        int login = 0;
        // Drains every started activity intent and counts those aimed at LoginActivity; an intent
        // without a component is not counted.
        for (Intent intent; (intent = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            login += LoginActivity.class.getName().equals(intent.getComponent() == null ? null
                    : intent.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, login);
    }

    @Test
    public void deniedStoragePermissionFinishes() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A denied result must show the permission toast and finish the activity.
        activity.onRequestPermissionsResult(120, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请授予文件读取权限", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
