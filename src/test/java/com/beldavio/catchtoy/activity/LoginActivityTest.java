/*
 * Robolectric tests for the login screen. `installWeChat` registers a fake `com.tencent.mm`
 * package; without it, a tap on login only shows a toast. With it, the tap starts an auth request
 * aimed at that package and shows a "waiting" dialog fragment. `broadcastLogin` then fakes the
 * local broadcast that carries the result: status 1 leads to `MainActivity` and finishing, status
 * 0 to a failure toast. The tests also cover a pause and resume between two taps, the agreement
 * link, the two-step back exit caught by `assertExits`, and skipping the screen for a user who is
 * already logged in.
 */
package com.beldavio.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.AppTest;
import com.beldavio.catchtoy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    /** Makes WeChat known to the package manager, as if it were installed. */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new android.os.Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        // The package goes onto the shadow of the application's package manager, so any later
        // lookup of `com.tencent.mm` through that manager finds it for the rest of the test.
        shadowOf(AppContext.getInstance().getPackageManager()).installPackage(weChat);
    }

    /**
     * The tests below use status 1 for a successful login and 0 for a failed one.
     */
    private static void broadcastLogin(int status) {
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(
                new Intent("com.beldavio.catchtoy.wechatlogin").putExtra("status", status));
        // A trivially met `waitFor` serves as a settling step, so that whatever the broadcast
        // triggers has run before the caller asserts.
        waitFor(() -> true);
    }

    @Test
    public void withoutWeChatSaysSo() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login).performClick();
        assertEquals(activity.getString(R.string.no_we_chat), ShadowToast.getTextOfLatestToast());
        // With no WeChat package, the waiting dialog must never appear, so its tag finds nothing.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("waiting"));
    }

    @Test
    public void weChatLoginSucceedsAndGoesHome() {
        installWeChat();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login).performClick();
        waitFor(() -> true);
        // The auth request is read from the application's shadow, not the activity's, because that
        // is where it shows up as a started activity.
        Intent request = shadowOf(AppContext.getInstance()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        assertEquals("reg_with_wechat", request.getStringExtra("_wxapi_sendauth_req_state"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("waiting"));

        broadcastLogin(1);
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        started(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondTapAfterReturningLeavesNoReceiverBehind() throws Exception {
        installWeChat();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        activity.findViewById(R.id.login).performClick();
        // Pausing and resuming stands for coming back from WeChat; the second tap must not leave a
        // second receiver registered.
        controller.pause().resume();
        activity.findViewById(R.id.login).performClick();
        broadcastLogin(1);
        assertTrue(activity.isFinishing());
        // `LocalBroadcastManager` exposes no list of its receivers, so the private `mReceivers`
        // map is read by reflection; an empty map means every registration made by either tap was
        // removed after the success broadcast.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        assertTrue(((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(AppContext.getContext()))).isEmpty());
    }

    @Test
    public void failedLoginClosesTheWaitingDialog() {
        installWeChat();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login).performClick();
        waitFor(() -> true);
        broadcastLogin(0);
        assertEquals(activity.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("waiting"));
        // After a failed login the screen stays open, so the user can tap again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rulesOpenTheAgreementPage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.rules).performClick();
        Intent page = started(activity, WebActivity.class);
        assertEquals("http://toyshop.example/agreement.html", page.getStringExtra("url_string"));
        assertEquals("协议条款", page.getStringExtra("title"));
    }

    @Test
    public void backTwiceWithinTheWindowExits() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first back press only shows the exit hint and must not finish the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertExits(activity::onBackPressed);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoggedInUserSkipsTheScreen() {
        // Logging in before the activity is built makes it forward straight to `MainActivity`
        // during setup.
        login("wx-code-alice");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        started(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    /** Runs what should end the process, and catches the System.exit(0) instead. */
    @SuppressWarnings("removal")
    public static void assertExits(Runnable exit) {
        SecurityManager before = System.getSecurityManager();
        // `checkPermission` does nothing so that every other check passes, including restoring the
        // old manager in the `finally` block; only `checkExit` throws, carrying the status in its
        // message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.run();
            // `fail` throws an `AssertionError`, which the `SecurityException` catch does not
            // take, so a runnable that returns normally fails the test.
            fail("did not exit");
        } catch (SecurityException e) {
            // Only an exit with status 0 is accepted, for example the message "exit 0".
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in `finally` so a failing assertion cannot leave the throwing manager in
            // place for later tests.
            System.setSecurityManager(before);
        }
    }
}
