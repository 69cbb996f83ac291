/*
 * Robolectric tests for WebActivity, which loads a URL under a toolbar title, and for WinActivity,
 * a nine-cell prize wheel. The web tests read the last URL the WebView loaded. They also check
 * refresh and back handling, messages posted through JsBridge with a type code and payload, an
 * intercepted tencent URL, and the file chooser's cancel path. The wheel tests tap go, move the
 * clock with advance, and check which items are lit and whether the win dialog fragment exists.
 */
package com.beldavio.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.AppTest;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.bean.RoomInfo;
import com.beldavio.catchtoy.bean.ToyInfo;
import com.beldavio.catchtoy.bean.WinItem;
import com.beldavio.catchtoy.helper.JsBridge;
import com.beldavio.catchtoy.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The in-app web page and the prize wheel. */
@RunWith(RobolectricTestRunner.class)
public class WebAndWinTest extends AppTest {
    private static final String PAGE = "http://127.0.0.1:18080/page/event.html";

    private static WebActivity page(String url) {
        Intent intent = new Intent().putExtra("url_string", url).putExtra("title", "活动");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static String loaded(WebActivity page) {
        // Reads the last URL loaded into the container WebView from its Robolectric shadow.
        return shadowOf((WebView) page.findViewById(R.id.container)).getLastLoadedUrl();
    }

    @Test
    public void theUrlGetsTheUsersTimestampWhenLoggedIn() {
        // Without a session the URL is loaded as given. Once logged in, the user's timestamp is
        // appended as t, joined with ? or & depending on whether a query already exists, so ?a=1
        // becomes ?a=1&t= plus the timestamp. A URL that already has t=5 is left unchanged.
        assertEquals(PAGE, loaded(page(PAGE)));
        login("wx-code-alice");
        String t = UserManager.getInstance().getTimestamp();
        assertFalse(t.isEmpty());
        assertEquals(PAGE + "?t=" + t, loaded(page(PAGE)));
        assertEquals(PAGE + "?a=1&t=" + t, loaded(page(PAGE + "?a=1")));
        assertEquals(PAGE + "?t=5", loaded(page(PAGE + "?t=5")));
        assertEquals("活动", ((Toolbar) page(PAGE).findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void refreshOfflineAndBackThroughTheHistory() {
        WebActivity page = page(PAGE);
        // After a finished page, an online refresh keeps the network layout hidden. An offline
        // refresh hides the WebView and shows the network layout instead.
        page.onPageFinished(PAGE);
        page.onRefresh();
        assertEquals(View.GONE, page.findViewById(R.id.network_exception_layout).getVisibility());
        MainActivityTest.offline();
        page.onRefresh();
        assertEquals(View.VISIBLE, page.findViewById(R.id.network_exception_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.container).getVisibility());

        // With two entries in the history, the first back press goes back inside the WebView and
        // leaves the activity open; the second finishes it.
        WebView web = (WebView) page.findViewById(R.id.container);
        shadowOf(web).pushEntryToHistory(PAGE);
        shadowOf(web).pushEntryToHistory(PAGE + "#2");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /**
     * Posts a message the way the page would, then returns the intent that was started, looking
     * first at the page's activity and then at the application context; null means nothing was
     * started.
     */
    private static Intent message(WebActivity page, int type, String message) {
        new JsBridge().postMessage(type, message);
        waitFor(() -> true);
        Intent fromPage = shadowOf(page).getNextStartedActivity();
        return fromPage != null ? fromPage : shadowOf(AppContext.getInstance()).getNextStartedActivity();
    }

    private static String clipboard() {
        return ((ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void pageMessagesCopyOpenQqAndWeChatAndRunCommands() {
        login("wx-code-alice");
        WebActivity page = page(PAGE);
        // Type 10003 copies the payload and starts nothing. 10004 opens a QQ chat for the given
        // number, and 10002 builds a QQ qr URL. 10001 copies the id and opens the WeChat launcher.
        assertNull(message(page, 10003, "CODE-1"));
        assertEquals("CODE-1", clipboard());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345&version=1", message(page, 10004, "12345").getDataString());
        assertTrue(message(page, 10002, "abc").getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertEquals("com.tencent.mm.ui.LauncherUI", message(page, 10001, "wx-id").getComponent().getClassName());
        assertEquals("wx-id", clipboard());

        // Type 10010 carries a command: 1 opens recharge, 2;2 opens machines for the matching toy,
        // 3;12 opens PlayActivity for room 12 with from set to 1, and 4 opens share. Commands 2
        // and 3 are checked only after waiting for a started activity. Room 404 ends in the
        // load-failure toast and starts nothing.
        assertEquals(RechargeActivity.class.getName(), message(page, 10010, "1").getComponent().getClassName());
        new JsBridge().postMessage(10010, "2;2");
        waitFor(() -> shadowOf(AppContext.getInstance()).peekNextStartedActivity() != null);
        assertEquals("黄色小鸭", ((ToyInfo) startedFromApp(MachinesActivity.class).getParcelableExtra("data")).name);
        new JsBridge().postMessage(10010, "3;12");
        waitFor(() -> shadowOf(AppContext.getInstance()).peekNextStartedActivity() != null);
        Intent play = startedFromApp(PlayActivity.class);
        assertEquals(1, play.getIntExtra("from", 0));
        assertEquals("12", ((RoomInfo) play.getParcelableExtra("room_info")).getRoomInfo().getId());
        assertEquals(ShareActivity.class.getName(), message(page, 10010, "4").getComponent().getClassName());
        new JsBridge().postMessage(10010, "3;404");
        waitFor(() -> "获取数据失败,请稍后再试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(AppContext.getInstance()).getNextStartedActivity());

        // Malformed payloads start nothing, as does an unknown message type: an empty string, a
        // non-numeric command, a missing or extra argument, or an unknown command. No request
        // follows afterwards either.
        for (String bad : new String[]{"", "x;1", "2", "3;1;2", "9"}) {
            assertNull(bad, message(page, 10010, bad));
        }
        assertNull(message(page, 12345, "x"));
        int requests = server.requests.size();
        waitFor(() -> true);
        assertEquals(requests, server.requests.size());
    }

    @Test
    public void aTencentUrlOpensTheQqChat() {
        WebActivity page = page(PAGE);
        // A tencent URL becomes a QQ chat intent for its uin, and the page then finishes.
        page.onUrlIntercepted("tencent://message/?uin=12345&Site=toy&Menu=yes");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345&version=1", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePagesFileChooserOpensAndACancelReloadsThePage() {
        WebActivity page = page(PAGE);
        WebChromeClient chrome = shadowOf((WebView) page.findViewById(R.id.container)).getWebChromeClient();
        // Starts holding a non-null value, so the test can tell that the callback was later handed
        // null.
        Uri[][] chosen = {{Uri.EMPTY}};
        chrome.onShowFileChooser(null, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        // The chooser's own intent is started for a result with request code 1.
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals(1, chooser.requestCode);
        ((WebView) page.findViewById(R.id.container)).loadUrl("about:blank");
        page.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(PAGE, loaded(page));
        assertFalse(page.isFinishing());
        assertNull(chosen[0]);
    }

    @Test
    public void thePrizeWheelRunsFiveSecondsAndStopsOnCellFive() throws Exception {
        WinActivity wheel = Robolectric.buildActivity(WinActivity.class).setup().get();
        assertEquals(9, wheel.adapter.getCount());
        // Reusing the view built for position 0 to show position 1 must load position 1's image.
        // The image request is read from the icon's tag, and its private model field through
        // reflection.
        View cell = wheel.adapter.getView(0, null, (ViewGroup) wheel.findViewById(R.id.grid_win));
        wheel.adapter.getView(1, cell, (ViewGroup) wheel.findViewById(R.id.grid_win));
        Object request = cell.findViewById(R.id.icon_win).getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(wheel.items.get(1).mUrl, model.get(request));
        Button go = (Button) wheel.findViewById(R.id.go);
        // Go is disabled while the wheel spins. At 3000 ms there is no win fragment yet. After
        // 5100 ms in all, only item 5 is lit and the win fragment holds item 5.
        go.performClick();
        assertFalse(go.isEnabled());
        advance(3000);
        assertNull(wheel.getSupportFragmentManager().findFragmentByTag("win"));
        advance(2100);
        waitFor(() -> wheel.getSupportFragmentManager().findFragmentByTag("win") != null);
        for (int i = 0; i < 9; i++) {
            assertEquals(i == 5, wheel.items.get(i).mSelect);
        }
        WinItem prize = wheel.getSupportFragmentManager().findFragmentByTag("win").getArguments().getParcelable("win_item");
        assertEquals(wheel.items.get(5).mUrl, prize.mUrl);
    }

    /**
     * Encodes which items are lit as a string of 0s and 1s, one character per item in order.
     */
    private static String lit(WinActivity wheel) {
        StringBuilder lit = new StringBuilder();
        for (WinItem item : wheel.items) {
            lit.append(item.mSelect ? '1' : '0');
        }
        return lit.toString();
    }

    @Test
    public void leavingTheWheelStopsIt() {
        ActivityController<WinActivity> controller = Robolectric.buildActivity(WinActivity.class).setup();
        WinActivity wheel = controller.get();
        wheel.findViewById(R.id.go).performClick();
        advance(2000);
        // Tearing the activity down in the middle of a spin must freeze the lit pattern, so it
        // stays the same over the next 5100 ms.
        controller.pause().stop().destroy();
        String lit = lit(wheel);
        advance(5100);
        assertEquals(lit, lit(wheel));
    }
}
