/*
 * Robolectric tests for buying coins and for sharing the invite poster, both of which hand off to
 * the WeChat app. Every test logs in first, then opens RechargeActivity or ShareActivity. WeChat
 * is installed or left out through LoginActivityTest.installWeChat. Each test checks a toast, the
 * intent sent to the WeChat package and its extras, or the requests the server recorded. The
 * offline cases fail the poster endpoint, wait for the network layout, and then recover through a
 * refresh or a tap.
 */
package com.beldavio.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.AppTest;
import com.beldavio.catchtoy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recharge and share, both through WeChat. */
@RunWith(RobolectricTestRunner.class)
public class RechargeShareTest extends AppTest {

    @Before
    public void loggedIn() {
        login("wx-code-alice");
    }

    /**
     * Waits for exactly two recharge packages, then lays the list out so both rows have view
     * holders to click. measure(0, 0) passes unspecified specs, and layout then fixes the 480 by
     * 800 bounds.
     */
    private RecyclerView packages(RechargeActivity recharge) {
        RecyclerView list = (RecyclerView) recharge.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void rechargeOrdersAndSendsWeChatPayButNothingIsPaid() {
        // The home activity is only built, not set up, because it serves just as the caller of
        // RechargeActivity.start. The value 11 passed there must arrive as the from extra.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).get();
        RechargeActivity.start(home, 11);
        Intent intent = started(home, RechargeActivity.class);
        assertEquals(11, intent.getIntExtra("from", 0));

        // Without WeChat, picking a package shows no_we_chat and no recharge/order request is
        // made.
        RechargeActivity withoutWeChat = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        packages(withoutWeChat).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(withoutWeChat.getString(R.string.no_we_chat), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.toString(), !server.requests.toString().contains("recharge/order"));

        // With WeChat installed, picking the second package places an order and starts the WeChat
        // app with a pay request. Its prepay id begins with prepay-p50-, and its callback class is
        // the app's WXEntryActivity.
        LoginActivityTest.installWeChat();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        packages(recharge).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> shadowOf(AppContext.getInstance()).peekNextStartedActivity() != null);
        Intent pay = shadowOf(AppContext.getInstance()).getNextStartedActivity();
        assertEquals("com.tencent.mm", pay.getComponent().getPackageName());
        assertTrue(pay.getStringExtra("_wxapi_payreq_prepayid").startsWith("prepay-p50-"));
        assertEquals("com.beldavio.catchtoy.wxapi.WXEntryActivity",
                pay.getStringExtra("_wxapi_payoptions_callback_classname"));
        // No payment result ever comes back, so the balance stays at 100.
        assertEquals("100", server.user("1001").getAsJsonObject("user").get("total_coin").getAsString());
    }

    @Test
    public void theSharePosterIsSentToTimelineOrFriend() {
        LoginActivityTest.installWeChat();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The share layout appears only after the poster loads, and imageData must then hold its
        // bytes.
        waitFor(() -> share.findViewById(R.id.share_layout).getVisibility() == View.VISIBLE);
        assertTrue(share.imageData.length > 0);

        share.findViewById(R.id.share_to_circle).performClick();
        Intent circle = shadowOf(AppContext.getInstance()).getNextStartedActivity();
        assertEquals("com.tencent.mm", circle.getComponent().getPackageName());
        // Scene 1 sends to the timeline and 0 to a friend's chat. The transaction tag invite marks
        // the request.
        assertEquals(1, circle.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("invite", circle.getStringExtra("_wxapi_basereq_transaction"));
        share.findViewById(R.id.share_to_friend).performClick();
        assertEquals(0, shadowOf(AppContext.getInstance()).getNextStartedActivity()
                .getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void aRefreshThatLoadsHidesTheNetworkLayout() throws Exception {
        // With the poster failing offline, the network layout shows. After the failure is cleared,
        // a refresh must load the poster and hide that layout.
        server.failing.add("share/poster");
        MainActivityTest.offline();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        View network = share.findViewById(R.id.network_exception_layout);
        waitFor(() -> network.getVisibility() == View.VISIBLE);
        server.failing.clear();
        MainActivityTest.refresh(share);
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_layout).getVisibility());
        assertEquals(View.GONE, network.getVisibility());
    }

    @Test
    public void noPosterOfflineShowsTheNetworkLayoutAndATapRetries() {
        server.failing.add("share/poster");
        MainActivityTest.offline();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        View network = share.findViewById(R.id.network_exception_layout);
        waitFor(() -> network.getVisibility() == View.VISIBLE);
        // After the failed load the refresh spinner must already be stopped, so a tap on the
        // network layout is the way to retry.
        assertFalse(((SwipeRefreshLayout) share.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        server.failing.clear();
        network.performClick();
        waitFor(() -> share.findViewById(R.id.share_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, network.getVisibility());
    }
}
