/*
 * Robolectric tests of the claw room screen, each starting with the user logged in. `enter`
 * fetches the room's info through `ApiClient`, starts `PlayActivity` with a `from` code, and waits
 * until the fake server has received that room's join message. Claw input is driven by raw touch
 * events. `controls` rebuilds the sequence of `gameControl` commands from `server.received`, so
 * assertions compare what the server was sent. Round results are read from the "result" dialog
 * fragment's `type` argument. Other cases cover throttling, camera remapping, the countdown,
 * foreign and error events, queues, recharge, call-ups, camera switching, tabs and sound settings.
 */
package com.beldavio.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.AppTest;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.bean.RoomInfo;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.helper.CacheHelper;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.network.websocket.WSManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.rtmp.ITXLivePlayListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest extends AppTest {
    /**
     * Set by `enter` and used by every helper below; a test that calls `enter` twice replaces
     * both.
     */
    private ActivityController<PlayActivity> controller;
    private PlayActivity room;

    @Before
    public void loggedIn() {
        login("wx-code-alice");
    }

    private static RoomInfo roomInfo(String roomId) {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final RoomInfo[] info = new RoomInfo[1];
        ApiClient.getRoomInfo(roomId, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                info[0] = new Gson().fromJson(data, RoomInfo.class);
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> info[0] != null);
        return info[0];
    }

    private PlayActivity enter(String roomId, int from) {
        // The room info is fetched before the activity is built, because it travels as a
        // parcelable extra.
        Intent intent = new Intent().putExtra("from", from).putExtra("room_info", roomInfo(roomId));
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        room = controller.get();
        // Entering sends a message containing "room:" plus the id; waiting for it means the socket
        // join has happened.
        waitFor(() -> server.received.toString().contains("room:" + roomId));
        return room;
    }

    /** The claw commands the server got, in order. */
    private List<String> controls() {
        List<String> controls = new ArrayList<>();
        // A copy of `server.received` is iterated, so the loop sees a fixed snapshot of the
        // messages.
        for (String message : new ArrayList<>(server.received)) {
            JsonObject pack = new Gson().fromJson(message, JsonObject.class);
            if (pack.get("action").getAsString().equals("gameControl")) {
                controls.add(pack.getAsJsonObject("data").get("control").getAsString());
            }
        }
        return controls;
    }

    private void touch(int id, int action) {
        // The event has down time, event time and coordinates of 0; only the action matters to the
        // control buttons.
        room.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        waitFor(() -> true);
    }

    private void press(int id) {
        touch(id, MotionEvent.ACTION_DOWN);
        touch(id, MotionEvent.ACTION_UP);
        pauseForThrottle();
    }

    /** The 350 ms throttle reads the wall clock. */
    private static void pauseForThrottle() {
        try {
            // 360 ms is 10 ms past the throttle, so the next press counts as a new command.
            Thread.sleep(360);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private int visibility(int id) {
        return room.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private void waitForControls(String expected) {
        try {
            // The `finally` block repeats the comparison as an `assertEquals`, so a timeout still
            // reports the expected and actual command lists.
            waitFor(() -> controls().toString().equals(expected));
        } finally {
            assertEquals(expected, controls().toString());
        }
    }

    private void playing() {
        waitFor(() -> visibility(R.id.playing) == View.VISIBLE);
    }

    private int resultType() {
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("result") != null);
        Fragment result = room.getSupportFragmentManager().findFragmentByTag("result");
        // Observed here: 2 after a plain catch, 1 for a round that added a toy, and 3 after a game
        // error.
        return result.getArguments().getInt("type");
    }

    private AlertDialog resultDialog() {
        return (AlertDialog) ((android.support.v4.app.DialogFragment)
                room.getSupportFragmentManager().findFragmentByTag("result")).getDialog();
    }

    @Test
    public void aWholeRoundAndTheNextFromContinue() {
        enter("11", 3);
        playing();
        assertNull(room.getSupportFragmentManager().findFragmentByTag("waiting"));
        assertEquals(View.VISIBLE, visibility(R.id.counter));
        // Room 11 costs 10 coins a play, so one started round leaves a balance of 90, and the next
        // leaves 80.
        assertEquals("10币/次", text(R.id.price));
        waitFor(() -> text(R.id.balance).equals("余额: 90"));

        press(R.id.control_left);
        press(R.id.control_up);
        touch(R.id.go, MotionEvent.ACTION_DOWN);
        touch(R.id.go, MotionEvent.ACTION_UP);
        // Each direction press sends the direction and then `stop` on release, while Go sends a
        // single `catch`.
        waitForControls("[left, stop, up, stop, catch]");
        assertEquals(2, resultType());
        assertEquals(View.GONE, visibility(R.id.playing));

        // The positive button starts another round at once.
        resultDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        playing();
        touch(R.id.go, MotionEvent.ACTION_DOWN);
        // Go pressed down alone is enough to catch. This round ends with type 1, and the server's
        // toy list for user 1001 grows to 2.
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("result") != null
                && room.getSupportFragmentManager().findFragmentByTag("result").getArguments().getInt("type") == 1);
        waitFor(() -> text(R.id.balance).equals("余额: 80"));
        assertEquals(2, server.user("1001").getAsJsonArray("toys").size());

        LoginActivityTest.installWeChat();
        // The neutral button shares the result through the WeChat package, tagged with the
        // `catch_result` transaction.
        resultDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> true);
        Intent share = shadowOf(AppContext.getInstance()).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals("catch_result", share.getStringExtra("_wxapi_basereq_transaction"));
    }

    @Test
    public void directionsFollowTheCameraAndAreThrottled() {
        enter("11", 3);
        playing();
        // After one camera switch the pad is remapped: left sends down, right sends up, up sends
        // left, and down sends right.
        room.findViewById(R.id.change_cam).performClick();
        press(R.id.control_left);
        press(R.id.control_right);
        press(R.id.control_up);
        press(R.id.control_down);
        waitForControls("[down, stop, up, stop, left, stop, right, stop]");

        // The first press after the last throttle pause sends down and stop. The second press,
        // within 350 ms, is dropped, and so is the extra release, so only two commands are added.
        touch(R.id.control_left, MotionEvent.ACTION_DOWN);
        touch(R.id.control_left, MotionEvent.ACTION_UP);
        touch(R.id.control_left, MotionEvent.ACTION_DOWN);
        touch(R.id.control_left, MotionEvent.ACTION_UP);
        touch(R.id.control_left, MotionEvent.ACTION_UP);
        waitForControls("[down, stop, up, stop, left, stop, right, stop, down, stop]");

        // Once Go has caught, later presses and a second Go send nothing, so the list ends with
        // exactly one `catch`.
        touch(R.id.go, MotionEvent.ACTION_DOWN);
        press(R.id.control_left);
        touch(R.id.go, MotionEvent.ACTION_DOWN);
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("result") != null);
        assertEquals("[down, stop, up, stop, left, stop, right, stop, down, stop, catch]", controls().toString());
    }

    @Test
    public void theCountdownsEndCatchesByItself() {
        enter("11", 3);
        playing();
        // Moving time 31000 ms ahead runs out the round's countdown, and the screen sends `catch`
        // by itself.
        advance(31000);
        waitForControls("[catch]");
        assertEquals(2, resultType());
    }

    @Test
    public void eventsForAnotherRoomOrUserChangeNothingAndGameErrorEndsTheRound() {
        enter("11", 3);
        playing();
        // A prize for room 12, a prize for user 1002, and a member list for room 12 must all be
        // ignored: no result, still playing, and the count of 7 never shown.
        server.sendTo("1001", "{\"action\":\"prizeYes\",\"data\":{\"roomId\":\"12\",\"userId\":\"1001\"}}");
        server.sendTo("1001", "{\"action\":\"prizeYes\",\"data\":{\"roomId\":\"11\",\"userId\":\"1002\"}}");
        server.sendTo("1001", "{\"action\":\"userList\",\"data\":{\"roomId\":\"12\",\"userCount\":7,\"inuseUser\":{\"id\":0},\"userList\":[],\"roomStat\":{}}}");
        advance(500);
        waitFor(() -> true);
        assertNull(room.getSupportFragmentManager().findFragmentByTag("result"));
        assertEquals(View.VISIBLE, visibility(R.id.playing));
        assertFalse(text(R.id.member_count).equals("7人围观"));

        // A game error for this room and user ends the round with result type 3 and hides the
        // controls.
        server.sendTo("1001", "{\"action\":\"gameError\",\"data\":{\"roomId\":\"11\",\"userId\":\"1001\"}}");
        assertEquals(3, resultType());
        assertEquals(View.GONE, visibility(R.id.playing));
    }

    @Test
    public void membersAndTheRoomsUserListsShow() {
        // `from` 1 enters as a spectator. The member count and first member show, but the
        // playing-member layout stays hidden until `to_play` is tapped.
        enter("11", 1);
        waitFor(() -> text(R.id.member_count).equals("1人围观"));
        assertEquals(View.VISIBLE, visibility(R.id.room_member_1));
        assertEquals(View.GONE, visibility(R.id.playing_member_layout));
        room.findViewById(R.id.to_play).performClick();
        waitFor(() -> visibility(R.id.playing_member_layout) == View.VISIBLE);
    }

    @Test
    public void aQueuePositionShowsAndTheButtonCancels() {
        // Bob gets 100 coins and takes room 11 first. Alice is then queued behind him in place 1,
        // and her `to_play` tap removes her from the server's queue.
        JsonObject bob = server.user("1002");
        bob.getAsJsonObject("user").addProperty("total_coin", "100");
        login("wx-code-bob");
        ApiClient.joinQueue("11", new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> "1002".equals(server.player("11")));
        login("wx-code-alice");
        enter("11", 3);
        waitFor(() -> text(R.id.queue_info).equals("排队中,您是第 1 位"));
        assertEquals("[1001]", server.queue("11").toString());
        room.findViewById(R.id.to_play).performClick();
        waitFor(() -> server.queue("11").isEmpty());
        // Either outcome is accepted once she leaves the queue: the info is hidden, or it no
        // longer shows a position.
        waitFor(() -> visibility(R.id.queue_info) == View.GONE || !text(R.id.queue_info).contains("您是第"));
    }

    @Test
    public void tooFewCoinsOpenRecharge() {
        // With 5 coins against a price of 10, entering shows the recharge toast and opens recharge
        // with `from` 3 by itself. The `to_charge` button opens it again the same way.
        server.user("1001").getAsJsonObject("user").addProperty("total_coin", "5");
        com.beldavio.catchtoy.user.UserManager.getInstance().refreshUserInfo();
        waitFor(() -> com.beldavio.catchtoy.user.UserManager.getInstance().getUserInfo().total_coin.equals("5"));
        enter("11", 3);
        assertEquals(room.getString(R.string.need_charge), ShadowToast.getTextOfLatestToast());
        Intent recharge = startedFromApp(RechargeActivity.class);
        assertEquals(3, recharge.getIntExtra("from", 0));
        room.findViewById(R.id.to_charge).performClick();
        assertEquals(3, startedFromApp(RechargeActivity.class).getIntExtra("from", 0));
    }

    @Test
    public void callUpWithoutTheTurnIsAnErrorAndTheWaitingDialogCloses() {
        // `from` 4 is the call-up entry. Entering room 12 that way without having the turn shows a
        // connection error toast and must close the waiting dialog.
        enter("12", 4);
        waitFor(() -> "连接错误,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> true);
        assertNull(room.getSupportFragmentManager().findFragmentByTag("waiting"));
    }

    @Test
    public void userWaitInTheRoomJoinsAgainOrLeaves() {
        enter("11", 1);
        // A user-wait event inside the room shows the "queue" dialog. Accepting starts play;
        // declining the next one finishes the screen.
        server.sendUserWait("11", "1001");
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("queue") != null);
        AlertDialog callUp = (AlertDialog) ((android.support.v4.app.DialogFragment)
                room.getSupportFragmentManager().findFragmentByTag("queue")).getDialog();
        callUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        playing();

        server.sendUserWait("11", "1001");
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("queue") != null);
        callUp = (AlertDialog) ((android.support.v4.app.DialogFragment)
                room.getSupportFragmentManager().findFragmentByTag("queue")).getDialog();
        callUp.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertTrue(room.isFinishing());
    }

    @Test
    public void cameraSwitchCyclesAndAReadWriteFailureSwitchesOnce() throws Exception {
        enter("11", 1);
        // The camera list comes from a fresh fetch of the same room, so its live URLs can be
        // compared with what the player is set to.
        List<RoomInfo.MachineInfoBean.CameraBean> cameras = roomInfo("11").getMachineInfo().getCamera();
        assertEquals(cameras.get(0).getLive(), room.player.getPlayUrl());
        waitFor(() -> visibility(R.id.loading) == View.GONE);
        room.findViewById(R.id.change_cam).performClick();
        assertEquals(cameras.get(1).getLive(), room.player.getPlayUrl());
        // Each switch shows the loading view until the new stream reports in.
        assertEquals(View.VISIBLE, visibility(R.id.loading));

        // The player's listener is read by reflection so play events can be fed to it directly.
        Field listenerField = room.player.getClass().getDeclaredField("listener");
        listenerField.setAccessible(true);
        ITXLivePlayListener listener = (ITXLivePlayListener) listenerField.get(room.player);
        // The first play event 3005 moves to the next camera; a second one leaves it there, so the
        // switch happens only once. A manual switch after the third camera wraps back to the
        // first.
        listener.onPlayEvent(3005, new Bundle());
        assertEquals(cameras.get(2).getLive(), room.player.getPlayUrl());
        listener.onPlayEvent(3005, new Bundle());
        assertEquals(cameras.get(2).getLive(), room.player.getPlayUrl());
        room.findViewById(R.id.change_cam).performClick();
        assertEquals(cameras.get(0).getLive(), room.player.getPlayUrl());
    }

    @Test
    public void theTabsShowTheToysImagesAndTheRoomsWinners() {
        enter("11", 1);
        waitFor(() -> true);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) room.findViewById(R.id.view_pager);
        assertEquals("娃娃详情", pager.getAdapter().getPageTitle(0));
        assertEquals("抓中记录", pager.getAdapter().getPageTitle(1));
        // Instantiating each page gives its fragment. Page 0 holds two image views, and page 1 is
        // a list that must load one winner.
        android.view.ViewGroup images = (android.view.ViewGroup) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals(2, images.getChildCount());
        android.support.v7.widget.RecyclerView winners = (android.support.v7.widget.RecyclerView)
                ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        waitFor(() -> winners.getAdapter().getItemCount() == 1);
    }

    @Test
    public void musicAndSoundsFollowTheSettings() throws Exception {
        // Both flags are written to the "cache" preferences before entering. With music off, no
        // background player is created; with sound off, a control press plays nothing.
        AppContext.getContext().getSharedPreferences("cache", 0).edit()
                .putBoolean(CacheHelper.BGM_ENABLED, false).putBoolean(CacheHelper.SOUND_ENABLED, false).commit();
        enter("11", 3);
        playing();
        Field bgm = PlayActivity.class.getDeclaredField("bgmPlayer");
        bgm.setAccessible(true);
        assertNull(bgm.get(room));
        press(R.id.control_left);
        assertFalse(shadowOf(getSoundPool()).wasResourcePlayed(R.raw.control));
        // The first activity is destroyed before sound is turned back on, so the second visit
        // reads the new setting at start.
        controller.pause().stop().destroy();

        AppContext.getContext().getSharedPreferences("cache", 0).edit()
                .putBoolean(CacheHelper.SOUND_ENABLED, true).commit();
        // `server.reset()` comes between the two visits. Without it, the second `enter`'s wait on
        // received messages could already be met by the first visit's.
        server.reset();
        enter("11", 3);
        playing();
        press(R.id.control_left);
        assertTrue(shadowOf(getSoundPool()).wasResourcePlayed(R.raw.control));
    }

    private android.media.SoundPool getSoundPool() throws Exception {
        // The sound pool is private, so it is read by reflection for its shadow's record of played
        // resources.
        Field pool = PlayActivity.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return (android.media.SoundPool) pool.get(room);
    }
}
