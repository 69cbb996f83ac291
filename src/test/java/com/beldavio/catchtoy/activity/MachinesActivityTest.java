/*
 * One Robolectric test of the room list for a toy. As the logged-in user, it first joins the queue
 * of room 12 so the fake server records user 1001 as its player. It then opens `MachinesActivity`
 * for toy "1" and reads each row's title and subtitle. It expects one room idle and the other in
 * play with an empty queue, then taps the idle room and checks the `PlayActivity` it starts.
 */
package com.beldavio.catchtoy.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.beldavio.catchtoy.AppTest;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.bean.RoomInfo;
import com.beldavio.catchtoy.bean.ToyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MachinesActivityTest extends AppTest {

    @Test
    public void listsTheToysRoomsWithTheirStateAndEntersOne() {
        login("wx-code-alice");
        ToyInfo toy = new ToyInfo();
        toy.id = "1";
        toy.name = "粉红小熊";
        // room 12 is taken
        com.beldavio.catchtoy.network.ApiClient.joinQueue("12", new com.beldavio.catchtoy.callback.ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> "1001".equals(server.player("12")));
        MachinesActivity machines = Robolectric.buildActivity(MachinesActivity.class,
                new Intent().putExtra("data", toy)).setup().get();
        RecyclerView list = (RecyclerView) machines.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Without a measure and a layout pass the `RecyclerView` binds no view holders, and
        // `findViewHolderForAdapterPosition` would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            states.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.row_title)).getText())
                    .append(':').append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.row_subtitle)).getText()).append(' ');
        }
        assertEquals(true, states.toString().contains("小熊一号机:空闲"));
        // The collected text is passed as the failure message, so a mismatch shows both rows'
        // actual states.
        assertEquals(states.toString(), true, states.toString().contains("小熊二号机:游戏中 · 0人排队"));

        // The adapter's row order is not assumed: if the text starts with the first machine it is
        // at position 0, otherwise at position 1.
        int first = states.toString().startsWith("小熊一号机") ? 0 : 1;
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        Intent play = started(machines, PlayActivity.class);
        // Entering from this list is marked with `from` 3, and the idle room is room 11.
        assertEquals(3, play.getIntExtra("from", 0));
        assertEquals("11", ((RoomInfo) play.getParcelableExtra("room_info")).getRoomInfo().getId());
    }
}
