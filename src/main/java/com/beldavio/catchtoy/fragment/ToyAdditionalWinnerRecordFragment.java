/*
 * Lists the winners of one room in a RecyclerView, each row showing the user's icon, nickname and
 * catch time. The list starts empty and is filled when the server's winner records arrive; a
 * failed request leaves it empty.
 */
package com.beldavio.catchtoy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.catchtoy.bean.WinnerRecord;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.callback.RoomActionListener;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.widget.RowAdapter;

/**
 * The play room's second tab: who caught this room's toy, and when.
 */
public class ToyAdditionalWinnerRecordFragment extends Fragment {
    private RoomActionListener roomActionListener;

    public static ToyAdditionalWinnerRecordFragment newInstance(String roomId) {
        ToyAdditionalWinnerRecordFragment fragment = new ToyAdditionalWinnerRecordFragment();
        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before the view is created to decide the room id; if it is not, the room_id
     * argument is used instead.
     */
    public void setRoomActionListener(RoomActionListener listener) {
        this.roomActionListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached before the request, so the answer, delivered on the main thread,
        // only has to hand it the parsed records.
        final RowAdapter<WinnerRecord> adapter = new RowAdapter<WinnerRecord>() {
            @Override
            protected void bind(Holder holder, WinnerRecord record) {
                holder.show(record.user_icon, record.nick_name, record.complete_time);
            }
        };
        list.setAdapter(adapter);
        // The listener's current room id takes precedence over the argument; String.valueOf turns
        // whatever getRoomId returns into the text the API call takes.
        String roomId = roomActionListener != null ? String.valueOf(roomActionListener.getRoomId())
                : getArguments().getString("room_id");
        ApiClient.getWinnerRecords(roomId, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                adapter.setData(WinnerRecord.arrayWinnerRecordFromData(data));
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        return list;
    }
}
