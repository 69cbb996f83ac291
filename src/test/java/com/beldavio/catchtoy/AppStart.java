package com.beldavio.catchtoy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.catchtoy.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test run): starts the stand-in server, runs the
 * launcher screen under Robolectric until it routes, opens the screen it routes to and prints
 * that screen and its visible text. -Dcatchtoy.login=CODE logs in with that WeChat code first
 * (wx-code-alice and wx-code-bob are the data file's users).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTest {
    @Test
    public void start() {
        String code = System.getProperty("catchtoy.login", "");
        if (!code.isEmpty()) {
            login(code);
        }
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        print(start);
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            advance(100);
            waitFor(() -> true);
            next = shadowOf(start).getNextStartedActivity();
        }
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        for (int i = 0; i < 30; i++) {
            advance(100);
            waitFor(() -> true);
        }
        print(screen);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void print(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== screen: " + activity.getClass().getSimpleName() + "\n" + text);
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
