package com.beldavio.catchtoy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beldavio.catchtoy.helper.CacheHelper;
import com.beldavio.catchtoy.helper.WxApiHelper;
import com.beldavio.catchtoy.network.websocket.WSManager;
import com.beldavio.catchtoy.stub.GameServerStub;
import com.beldavio.catchtoy.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests share: the stand-in server with fresh data, the app's singletons new for each
 * test, and waiting for the app's requests, which answer on the main looper.
 */
public abstract class AppTest {
    protected GameServerStub server;

    @Before
    public void startServer() throws Exception {
        server = GameServerStub.start();
        WSManager old = (WSManager) staticField(WSManager.class, "instance", null);
        if (old != null) {
            old.disconnect();
        }
        staticField(WSManager.class, "instance", NULL);
        staticField(UserManager.class, "instance", NULL);
        staticField(CacheHelper.class, "instance", NULL);
        staticField(WxApiHelper.class, "api", NULL);
        staticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", NULL);
        WSManager.sentControls.clear();
    }

    /**
     * AsyncTasks run one after another, and one that waits for its request's answer holds up the
     * rest: each test lets those it started finish before the main looper is reset.
     */
    @After
    public void finishAsyncTasks() throws Exception {
        final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        // requests still under way answer this test's screens, and socket messages reach no one
        java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor)
                staticField(com.beldavio.catchtoy.network.ApiClient.class, "executor", null);
        waitFor(() -> requests.getActiveCount() == 0);
        waitFor(() -> true);
        Field listeners = WSManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(WSManager.getInstance())).clear();
    }

    private static final Object NULL = new Object();

    private static Object staticField(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        if (value != null) {
            field.set(null, value == NULL ? null : value);
        }
        return field.get(null);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        try {
            shadowOf(Looper.getMainLooper()).idle();
            while (!condition.call()) {
                assertTrue("timed out waiting", System.nanoTime() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's clock run on, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Logs in as the data file's user with that WeChat code, as WeChat's callback would. */
    public void login(final String code) {
        final boolean[] done = new boolean[1];
        com.beldavio.catchtoy.network.ApiClient.wxLogin(code, new com.beldavio.catchtoy.callback.ResponseCallback() {
            @Override
            public void onSuccess(int status, String msg, String data) {
                done[0] = true;
            }

            @Override
            public void onFailure(int status, String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> done[0]);
    }

    /** The activity the given one started last, if it is of that class. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(expected.getName()));
        return intent;
    }

    public static Intent startedFromApp(Class<?> expected) {
        Intent intent = shadowOf(AppContext.getInstance()).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(expected.getName()));
        return intent;
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }
}
