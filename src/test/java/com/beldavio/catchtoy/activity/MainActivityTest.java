/*
 * Robolectric tests of the home screen, each run with the user logged in by `@Before`. `home`
 * builds the activity and waits until the swipe refresh stops, so the first load has finished
 * before any assertion. The fake server shapes each case: paths in `server.failing` fail, and
 * `server.data()` can be edited before the screen loads. The tests cover banners with a cache
 * fallback, the toy grid with its empty and offline states, refreshing and scroll position, random
 * start, push payloads in the `push_data` extra, the toolbar, and the socket's announce and
 * call-up dialog. They also cover the activity popup, the back exit, and forced logout after the
 * server changes the token.
 */
package com.beldavio.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.AppTest;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.bean.RoomInfo;
import com.beldavio.catchtoy.bean.ToyInfo;
import com.beldavio.catchtoy.fragment.QueueDialogFragment;
import com.beldavio.catchtoy.helper.CacheHelper;
import com.beldavio.catchtoy.user.UserManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Before
    public void loggedIn() {
        login("wx-code-alice");
    }

    private MainActivity home(Intent intent) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Refreshing stays true while the first toy load is running, so waiting for it to turn
        // false means the initial data is in.
        waitFor(() -> !((SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        return home;
    }

    private static int banners(MainActivity home) {
        return ((ViewPager) home.findViewById(R.id.banner)).getAdapter().getCount();
    }

    private static RecyclerView toys(MainActivity home) {
        return (RecyclerView) home.findViewById(R.id.toys_list);
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null makes the connectivity manager report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void showsBannersAndToysAndOpensAToysRooms() {
        MainActivity home = home(null);
        // Banners load separately from the toys, so their count is waited for rather than asserted
        // at once.
        waitFor(() -> banners(home) == 2);
        assertEquals(2, toys(home).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.random_start_layout).getVisibility());
        // Laying the list out creates its view holders; position 1 is the toy the fake data names
        // 黄色小鸭, with 20 coins.
        toys(home).measure(0, 0);
        toys(home).layout(0, 0, 1000, 2000);
        toys(home).findViewHolderForAdapterPosition(1).itemView.performClick();
        ToyInfo toy = started(home, MachinesActivity.class).getParcelableExtra("data");
        assertEquals("黄色小鸭", toy.name);
        assertEquals(20, toy.coin);
    }

    @Test
    public void failedBannersComeFromTheCache() {
        // With `activity/list` failing, the only source of banners is the cache, which holds a
        // one-element array copied from the server's second activity. Seeing one banner proves the
        // cache was used.
        server.failing.add("activity/list");
        JsonArray one = new JsonArray();
        one.add(server.data().getAsJsonArray("activities").get(1));
        CacheHelper.getInstance().putString(CacheHelper.ACTIVITY_CACHE, one.toString());
        MainActivity home = home(null);
        waitFor(() -> banners(home) == 1);
    }

    @Test
    public void emptyToyListShowsDataEmpty() {
        // Replacing `goods` with an empty array makes the toy list load succeed with nothing in
        // it, which must show `data_empty` rather than the network layout.
        server.data().add("goods", new JsonArray());
        MainActivity home = home(null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.data_empty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.network_exception_layout).getVisibility());
    }

    @Test
    public void offlineShowsTheNetworkLayoutAndATapRetries() {
        // The toy list fails and no network is reported, so the network layout shows. Clearing
        // `failing` before the tap lets the retry load both toys and hide it again.
        server.failing.add("toy/list");
        offline();
        MainActivity home = home(null);
        View network = home.findViewById(R.id.network_exception_layout);
        assertEquals(View.VISIBLE, network.getVisibility());
        server.failing.clear();
        network.performClick();
        waitFor(() -> toys(home).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, network.getVisibility());
    }

    /** Pulls the page's swipe refresh and waits until it stops. */
    public static void refresh(Activity home) throws Exception {
        // A swipe gesture cannot easily be driven, so the private `mListener` is read by
        // reflection and its `onRefresh` is called directly, as a pull would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        waitFor(() -> !((SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void aRefreshThatLoadsHidesTheNetworkLayout() throws Exception {
        server.failing.add("toy/list");
        offline();
        MainActivity home = home(null);
        server.failing.clear();
        refresh(home);
        assertEquals(2, toys(home).getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.network_exception_layout).getVisibility());
    }

    @Test
    public void refreshReloadsAndTheScrollIsKeptAcrossPauseAndResume() throws Exception {
        JsonArray goods = server.data().getAsJsonArray("goods");
        // Thirty copies of the first toy, with ids "10" to "129", bring the list from 2 items to
        // 32, enough to scroll.
        for (int i = 0; i < 30; i++) {
            JsonObject toy = goods.get(0).getAsJsonObject().deepCopy();
            toy.addProperty("id", "1" + i);
            goods.add(toy);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        waitFor(() -> toys(home).getAdapter().getItemCount() == 32);
        GridLayoutManager layout = (GridLayoutManager) toys(home).getLayoutManager();
        // The scroll target is set before an exact 480 × 800 measure and layout, which is when the
        // grid applies it.
        layout.scrollToPositionWithOffset(10, 0);
        toys(home).measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        toys(home).layout(0, 0, 480, 800);
        // After pause and resume the list reloads; the test then lays it out again and expects
        // position 10 to still be the first visible item.
        controller.pause().resume();
        waitFor(() -> toys(home).getAdapter().getItemCount() == 32);
        toys(home).layout(0, 0, 480, 800);
        assertEquals(10, layout.findFirstVisibleItemPosition());

        // Only requests made after this point are searched, so the `toy/list` match must come from
        // the refresh. The refresh also returns the grid to position 0.
        int before = server.requests.size();
        refresh(home);
        assertTrue(server.requests.subList(before, server.requests.size()).stream()
                .anyMatch(request -> "toy/list".equals(request.get("path"))));
        toys(home).layout(0, 0, 480, 800);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void randomStartEntersTheRandomRoomAndQueues() {
        MainActivity home = home(null);
        home.findViewById(R.id.random_start).performClick();
        // The room screen is started from the application context after the random-room lookup.
        // `peek` waits for it without consuming it, so `startedFromApp` can still take it.
        waitFor(() -> shadowOf(AppContext.getInstance()).peekNextStartedActivity() != null);
        Intent play = startedFromApp(PlayActivity.class);
        // A random start is marked with `from` 2; here it lands in room 21, whose first camera is
        // "front".
        assertEquals(2, play.getIntExtra("from", 0));
        RoomInfo room = play.getParcelableExtra("room_info");
        assertEquals("21", room.getRoomInfo().getId());
        assertEquals("front", room.getMachineInfo().getCamera().get(0).getLocation());
    }

    @Test
    public void roomsTheServerDoesNotKnowShowAToast() {
        // A push with `toCode` 3 names a room; for room "404" the lookup fails, showing the 获取数据失败
        // toast and starting nothing.
        Intent push = new Intent().putExtra("push_data", "{\"toCode\":3,\"toData\":\"404\"}");
        Robolectric.buildActivity(MainActivity.class, push).setup();
        waitFor(() -> "获取数据失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(AppContext.getInstance()).getNextStartedActivity());

        MainActivity home = home(null);
        // Renaming the third room's id makes the random start fail at a later step, which shows
        // the different 获取数据错误 toast.
        server.data().getAsJsonArray("rooms").get(2).getAsJsonObject().addProperty("id", "404");
        home.findViewById(R.id.random_start).performClick();
        waitFor(() -> "获取数据错误,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(AppContext.getInstance()).getNextStartedActivity());
    }

    @Test
    public void toolbarIconOpensTheProfile() {
        MainActivity home = home(null);
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an `ImageButton` child, so each such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        started(home, ProfileActivity.class);
    }

    @Test
    public void socketHearsTheUserAndUserWaitShowsTheQueueDialog() {
        MainActivity home = home(null);
        // After the screen opens, the socket announces the user to the server. The first message
        // received carries action `appClientRoom`, room code `index` and user id 1001.
        waitFor(() -> server.received.toString().contains("\"roomCode\":\"index\""));
        String announce = server.received.get(0);
        assertTrue(announce, announce.contains("\"action\":\"appClientRoom\"") && announce.contains("\"userId\":\"1001\""));
        // A user-wait event for room 11 shows the "queue" dialog. Its positive button enters the
        // room with `from` 4.
        server.sendUserWait("11", "1001");
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("queue") != null);
        QueueDialogFragment dialog = (QueueDialogFragment) home.getSupportFragmentManager().findFragmentByTag("queue");
        ((android.support.v7.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(AppContext.getInstance()).peekNextStartedActivity() != null);
        Intent play = startedFromApp(PlayActivity.class);
        assertEquals(4, play.getIntExtra("from", 0));
        assertEquals("11", ((RoomInfo) play.getParcelableExtra("room_info")).getRoomInfo().getId());
    }

    /**
     * The payload's target may be started from the activity or from the application, so both
     * shadows are checked. After a pause and resume, neither may have started anything more, which
     * proves the push is handled only once.
     */
    private Intent pushed(int toCode, String toData) {
        Intent push = new Intent().putExtra("push_data",
                "{\"toCode\":" + toCode + ",\"toData\":\"" + toData + "\",\"title\":\"活动\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        waitFor(() -> true);
        Intent fromHome = shadowOf(controller.get()).getNextStartedActivity();
        waitFor(() -> fromHome != null || shadowOf(AppContext.getInstance()).peekNextStartedActivity() != null);
        Intent opened = fromHome != null ? fromHome : shadowOf(AppContext.getInstance()).getNextStartedActivity();
        controller.pause().resume();
        waitFor(() -> true);
        assertNull("only once", shadowOf(controller.get()).getNextStartedActivity());
        assertNull("only once", shadowOf(AppContext.getInstance()).getNextStartedActivity());
        return opened;
    }

    @Test
    public void pushPayloadsOpenTheirScreenOnce() {
        // The `toCode` values map as follows: 1 opens recharge, 2 opens the machines for toy id
        // "2", 3 opens room "12" with `from` 1, 4 opens share, and 5 opens a web page titled from
        // the payload.
        assertEquals(RechargeActivity.class.getName(), pushed(1, "").getComponent().getClassName());
        Intent machines = pushed(2, "2");
        assertEquals(MachinesActivity.class.getName(), machines.getComponent().getClassName());
        assertEquals("黄色小鸭", ((ToyInfo) machines.getParcelableExtra("data")).name);
        Intent room = pushed(3, "12");
        assertEquals(PlayActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(1, room.getIntExtra("from", 0));
        assertEquals(ShareActivity.class.getName(), pushed(4, "").getComponent().getClassName());
        Intent web = pushed(5, "http://127.0.0.1:18080/page/a.html");
        assertEquals("活动", web.getStringExtra("title"));
    }

    @Test
    public void activityPopupShowsAndATapOpensItsPage() {
        MainActivity home = home(null);
        // The popup is a fragment tagged "pop" that appears once the activity list has loaded.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("pop") != null);
        View popup = home.getSupportFragmentManager().findFragmentByTag("pop").getView();
        popup.performClick();
        Intent page = started(home, WebActivity.class);
        assertEquals("周末活动", page.getStringExtra("title"));
    }

    @Test
    public void backTwiceExitsAndARefusedUserClosesTheScreen() {
        MainActivity home = home(null);
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        // The second back press inside the window calls `System.exit(0)`, which `assertExits`
        // turns into a checked exception.
        LoginActivityTest.assertExits(home::onBackPressed);
        assertTrue(home.isFinishing());

        MainActivity other = home(null);
        // Changing the token on the server makes the next user refresh refuse the session. The
        // home screen must finish and the user manager must report logged out.
        server.user("1001").addProperty("token", "token-changed");
        UserManager.getInstance().refreshUserInfo();
        waitFor(other::isFinishing);
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
