/*
 * Robolectric tests that drive the profile screen, the paged game history, one won toy's detail
 * and the mailing form against the test server held in server. Each test logs in first. The tests
 * then edit that user's stored record, mark endpoints as failing or go offline, and wait for the
 * screens to reach the expected state. Helpers read a TextView's text, wait for a RecyclerView to
 * hold an exact row count and lay it out so rows can be clicked, and build a detail intent from a
 * bare toy id. Several tests also check the recorded requests, such as the page number asked for.
 */
package com.beldavio.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.catchtoy.AppTest;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.bean.MyToyInfo;
import com.google.gson.Gson;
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
import java.util.List;

/** Profile, game history, one won toy and posting toys. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndToysTest extends AppTest {

    @Before
    public void loggedIn() {
        // Runs before every test, so each screen below opens with a session; the tests read and
        // edit that user's data through server.user("1001").
        login("wx-code-alice");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter holds exactly count rows before laying out, because
     * findViewHolderForAdapterPosition returns null for rows that were never laid out. The exact
     * 480 by 800 specs give the list a real size so its visible rows get bound. Calling it again
     * on the same list waits for a new count, as the paging test does.
     */
    private static RecyclerView list(android.app.Activity activity, int id, int count) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static Intent detailOf(String id) {
        // The bean is parsed from JSON that holds only an id, so every other field keeps its
        // default and the detail screen has only the id to go on.
        return new Intent().putExtra("my_toy_info", new Gson().fromJson("{\"id\":\"" + id + "\"}", MyToyInfo.WawaListBean.class));
    }

    @Test
    public void profileShowsTheUserAndLeadsOn() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("小爱", text(profile, R.id.nickname));
        assertEquals("余额: 100", text(profile, R.id.coins));
        // The first won toy row must open MyToyDetailActivity with that toy's bean, whose id 501
        // is the first entry of the user's toys.
        list(profile, R.id.list, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        MyToyInfo.WawaListBean toy = started(profile, MyToyDetailActivity.class).getParcelableExtra("my_toy_info");
        assertEquals("501", toy.getId());
        profile.findViewById(R.id.to_recharge).performClick();
        started(profile, RechargeActivity.class);
        profile.findViewById(R.id.to_history).performClick();
        started(profile, GameHistoryActivity.class);
        profile.findViewById(R.id.to_share).performClick();
        started(profile, ShareActivity.class);
    }

    /**
     * Fakes reaching the end of the list: it scrolls to the last row, lays out again, then calls
     * every registered scroll listener with SCROLL_STATE_IDLE. The listeners are read through
     * reflection from RecyclerView's private mScrollListeners, so a listener that loads more on
     * the idle state runs without a real gesture.
     */
    private static void scrolledToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        for (Object listener : (List<?>) listeners.get(list)) {
            ((RecyclerView.OnScrollListener) listener).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    @Test
    public void historyComesInPagesOfTwentyUntilAShortOne() throws Exception {
        // Adds 44 copies of the first entry. The test expects 45 rows in all, so pages of 20 give
        // 20 rows, then 40, then a short third page of 5.
        JsonArray history = server.user("1001").getAsJsonArray("history");
        for (int i = 0; i < 44; i++) {
            history.add(history.get(0).deepCopy());
        }
        GameHistoryActivity activity = Robolectric.buildActivity(GameHistoryActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.bill_list, 20);
        scrolledToEnd(list);
        list(activity, R.id.bill_list, 40);
        scrolledToEnd(list);
        list(activity, R.id.bill_list, 45);
        // Once a page comes back with fewer than 20 rows the list must stop asking, so one more
        // end-of-list scroll adds no request and the last request stays page 3.
        int requests = server.requests.size();
        scrolledToEnd(list);
        waitFor(() -> true);
        assertEquals("no request past the short page", requests, server.requests.size());
        assertEquals("3", server.requests.get(requests - 1).get("page"));

        // The pull-to-refresh listener is read from SwipeRefreshLayout's private mListener and
        // called directly. A refresh must reset paging, so the list drops back to 20 rows and the
        // newest request asks for page 1.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        list(activity, R.id.bill_list, 20);
        assertEquals("1", server.requests.get(server.requests.size() - 1).get("page"));
    }

    @Test
    public void noHistoryShowsDataEmptyAndOfflineRetries() {
        // An empty history array makes the first page empty, which must show the data_empty view.
        server.user("1001").add("history", new JsonArray());
        GameHistoryActivity empty = Robolectric.buildActivity(GameHistoryActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.data_empty).getVisibility() == View.VISIBLE);

        // With the history endpoint failing and the device offline, the network layout shows.
        // After the failure is cleared, a tap on that layout retries. History is still empty, so
        // the retry ends on data_empty with the network layout gone.
        server.failing.add("grab/history");
        MainActivityTest.offline();
        GameHistoryActivity offline = Robolectric.buildActivity(GameHistoryActivity.class).setup().get();
        View network = offline.findViewById(R.id.network_exception_layout);
        waitFor(() -> network.getVisibility() == View.VISIBLE);
        server.failing.clear();
        network.performClick();
        waitFor(() -> offline.findViewById(R.id.data_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, network.getVisibility());
    }

    @Test
    public void aRefreshThatLoadsRowsHidesTheNetworkLayout() throws Exception {
        server.failing.add("grab/history");
        MainActivityTest.offline();
        GameHistoryActivity activity = Robolectric.buildActivity(GameHistoryActivity.class).setup().get();
        View network = activity.findViewById(R.id.network_exception_layout);
        waitFor(() -> network.getVisibility() == View.VISIBLE);
        server.failing.clear();
        // After the failure is cleared, a refresh that loads rows must leave the network layout
        // hidden.
        MainActivityTest.refresh(activity);
        assertEquals(View.GONE, network.getVisibility());
    }

    @Test
    public void aWonToysDetailWithItsStatusAndColour() {
        // The expected status text colour for each status from 0 to 5, indexed by status; 1 and 4
        // share one colour, and 3 and 5 share another.
        int[] colours = {R.color.colorIdle, R.color.color_item_count_text_color, R.color.text_counter,
                R.color.colorBlack, R.color.color_item_count_text_color, R.color.colorBlack};
        JsonObject toy = server.user("1001").getAsJsonArray("toys").get(0).getAsJsonObject();
        toy.addProperty("express_name", "顺丰速运");
        toy.addProperty("express_code", "SF501");
        // Each pass rebuilds the detail screen, so the edited status is read from the server
        // again. The status label must equal the matching entry of the server's expressStatus
        // array.
        for (int status = 0; status < 6; status++) {
            toy.addProperty("status", status);
            MyToyDetailActivity detail = Robolectric.buildActivity(MyToyDetailActivity.class, detailOf("501")).setup().get();
            // Waits for the info layout and for refreshing to end, so the checks read loaded
            // values rather than a half-filled screen.
            waitFor(() -> detail.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE
                    && !((SwipeRefreshLayout) detail.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
            assertEquals("粉红小熊", text(detail, R.id.toy_name));
            assertEquals("501", text(detail, R.id.toy_id));
            assertEquals(server.data().getAsJsonArray("expressStatus").get(status).getAsString(), text(detail, R.id.status));
            assertEquals(detail.getResources().getColor(colours[status]), ((TextView) detail.findViewById(R.id.status)).getCurrentTextColor());
            // Status 0 offers posting the toy; any other status shows the shipped block with the
            // courier name and tracking code set above.
            assertEquals(status == 0, detail.findViewById(R.id.post_layout).getVisibility() == View.VISIBLE);
            assertEquals(status != 0, detail.findViewById(R.id.posted_layout).getVisibility() == View.VISIBLE);
            if (status != 0) {
                assertEquals("顺丰速运", text(detail, R.id.posted_source));
                assertEquals("SF501", text(detail, R.id.posted_monitor_id));
            }
        }
    }

    @Test
    public void aWonToyOfflineShowsTheNetworkLayoutAndRetries() {
        // With the detail request failing offline, only the network layout shows. The info layout
        // stays hidden until a tap on the network layout retries with the failure cleared.
        server.failing.add("toy/detail");
        MainActivityTest.offline();
        MyToyDetailActivity detail = Robolectric.buildActivity(MyToyDetailActivity.class, detailOf("501")).setup().get();
        View network = detail.findViewById(R.id.network_exception_layout);
        waitFor(() -> network.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.info_layout).getVisibility());
        server.failing.clear();
        network.performClick();
        waitFor(() -> detail.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void postingAWonToyFromItsDetail() {
        // The controller is kept so the detail screen can be paused and resumed after the toy is
        // mailed.
        ActivityController<MyToyDetailActivity> controller = Robolectric.buildActivity(MyToyDetailActivity.class, detailOf("501")).setup();
        MyToyDetailActivity detail = controller.get();
        waitFor(() -> detail.findViewById(R.id.post_layout).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.go_post).performClick();
        Intent mail = started(detail, MailToysActivity.class);
        // The mail screen is started with no extras at all.
        assertTrue(mail.getExtras() == null || mail.getExtras().isEmpty());

        MailToysActivity mailing = Robolectric.buildActivity(MailToysActivity.class, mail).setup().get();
        // Waits for the single toy row in the mailing list before the form is filled in.
        list(mailing, R.id.list, 1);
        ((EditText) mailing.findViewById(R.id.name)).setText("小爱");
        ((EditText) mailing.findViewById(R.id.phone)).setText("13800000000");
        // With the address still empty, submit must show mail_fill_all, send no request and keep
        // the screen open.
        int requests = server.requests.size();
        mailing.findViewById(R.id.submit).performClick();
        assertEquals(mailing.getString(R.string.mail_fill_all), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requests.size());
        assertFalse(mailing.isFinishing());

        ((EditText) mailing.findViewById(R.id.address)).setText("上海市浦东新区1号");
        // With all three fields filled, submit sends the form and the screen finishes with
        // mail_success. The server stores name, phone and address joined by single spaces on the
        // first toy.
        mailing.findViewById(R.id.submit).performClick();
        waitFor(mailing::isFinishing);
        assertEquals(mailing.getString(R.string.mail_success), ShadowToast.getTextOfLatestToast());
        assertEquals("小爱 13800000000 上海市浦东新区1号",
                server.user("1001").getAsJsonArray("toys").get(0).getAsJsonObject().get("address").getAsString());

        // Pausing and resuming the detail screen makes it show the shipped block, with the status
        // text and courier name the server now holds for the mailed toy.
        controller.pause().resume();
        waitFor(() -> detail.findViewById(R.id.posted_layout).getVisibility() == View.VISIBLE);
        assertEquals("待发货", text(detail, R.id.status));
        assertEquals("顺丰速运", text(detail, R.id.posted_source));
    }
}
