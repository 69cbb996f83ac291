/*
 * Checks that a "userWait" message pushed over the socket raises the fragment tagged "queue" on
 * five screens, and that both of its buttons work. After login, home is opened and the test waits
 * for its join of the "index" room. Each screen is then built and has the dialog called up twice,
 * once per button. It is destroyed before the next screen is built.
 */
package com.beldavio.catchtoy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.AppTest;
import com.beldavio.catchtoy.activity.GameHistoryActivity;
import com.beldavio.catchtoy.activity.MainActivity;
import com.beldavio.catchtoy.activity.MyToyDetailActivity;
import com.beldavio.catchtoy.activity.PlayActivity;
import com.beldavio.catchtoy.activity.ShareActivity;
import com.beldavio.catchtoy.activity.WebActivity;
import com.beldavio.catchtoy.activity.WinActivity;
import com.beldavio.catchtoy.bean.MyToyInfo;
import com.beldavio.catchtoy.bean.RoomInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The queue call-up on every screen that listens to the socket besides home and the room. */
@RunWith(RobolectricTestRunner.class)
public class QueueDialogTest extends AppTest {

    /**
     * Pushes "userWait" for room "11" to user "1001" and, once the "queue" fragment has been
     * added, returns its dialog. The dialog is assumed to be a support AlertDialog, so any other
     * type fails the cast.
     */
    private AlertDialog callUp(FragmentActivity screen) {
        server.sendUserWait("11", "1001");
        // The fragment is added only after the message arrives over the socket, so it is polled
        // for rather than looked up once.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("queue") != null);
        return (AlertDialog) ((QueueDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("queue")).getDialog();
    }

    @Test
    public void userWaitCallsUpOnEveryScreenJoinEntersTheRoomLeaveCloses() {
        login("wx-code-alice");
        // Home is set up and then paused, and the wait below ensures its join has reached the
        // server before any other screen opens.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        waitFor(() -> server.received.toString().contains("\"roomCode\":\"index\""));
        MyToyInfo.WawaListBean toy = new Gson().fromJson("{\"id\":\"501\"}", MyToyInfo.WawaListBean.class);
        Intent[] intents = {
                new Intent(AppContext.getContext(), GameHistoryActivity.class),
                new Intent(AppContext.getContext(), MyToyDetailActivity.class).putExtra("my_toy_info", toy),
                new Intent(AppContext.getContext(), ShareActivity.class),
                new Intent(AppContext.getContext(), WebActivity.class).putExtra("url_string", "http://127.0.0.1:18080/page/a.html"),
                new Intent(AppContext.getContext(), WinActivity.class)};
        for (Intent intent : intents) {
            // The intent holds only a class name, so the class is loaded by name and given an
            // unchecked cast to the type buildActivity needs.
            @SuppressWarnings("unchecked")
            Class<FragmentActivity> type = (Class<FragmentActivity>) (Class<?>) classOf(intent);
            org.robolectric.android.controller.ActivityController<FragmentActivity> controller =
                    Robolectric.buildActivity(type, intent).setup();
            FragmentActivity screen = controller.get();
            // The negative button must leave no "queue" fragment behind; the assertion message
            // names the screen that failed.
            callUp(screen).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor(() -> true);
            assertNull(type.getSimpleName(), screen.getSupportFragmentManager().findFragmentByTag("queue"));

            // The positive button must start PlayActivity with 4 under "from" and with room "11",
            // the room named in the pushed message.
            callUp(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> shadowOf(AppContext.getInstance()).peekNextStartedActivity() != null);
            Intent play = startedFromApp(PlayActivity.class);
            assertEquals(4, play.getIntExtra("from", 0));
            assertEquals("11", ((RoomInfo) play.getParcelableExtra("room_info")).getRoomInfo().getId());
            controller.pause().stop().destroy();
        }
    }

    /**
     * A class that cannot be loaded fails the test as an AssertionError instead of a checked
     * exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
