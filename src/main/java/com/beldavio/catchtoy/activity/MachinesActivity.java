/*
 * Lists the rooms that hold one toy and opens the play screen for the room the user picks.
 * onCreate reads the ToyInfo extra to title the toolbar and builds the row adapter. It then asks
 * the server for that toy's rooms by its id, parses the answer into RoomListInfo and fills the
 * adapter with its room array. Each row shows the toy picture, the room name and either the queue
 * length or the idle text.
 */
package com.beldavio.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.bean.RoomInfo;
import com.beldavio.catchtoy.bean.RoomListInfo;
import com.beldavio.catchtoy.bean.ToyInfo;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.network.ApiClient;
import com.beldavio.catchtoy.widget.RowAdapter;
import com.google.gson.Gson;

/**
 * 娃娃机房间: the rooms whose machines hold one toy (a ToyInfo under "data"), with their state.
 * Picking one enters it and queues ("from" 3).
 */
public class MachinesActivity extends BaseActivity {
    private RowAdapter<RoomInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // The toy must arrive under "data"; without it toy is null and the toolbar title line
        // throws a NullPointerException.
        ToyInfo toy = getIntent().getParcelableExtra("data");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(toy.name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new RowAdapter<RoomInfo>() {
            @Override
            protected void bind(Holder holder, RoomInfo room) {
                // Status 1 shows the busy text filled with the queue length, e.g. status 1 and
                // queuingNumber 2 puts 2 into room_busy; any other status shows the idle text.
                RoomInfo.RoomInfoBean.RoomStatBean stat = room.getRoomInfo().getRoomStat();
                holder.show(room.getGoodsInfo().getImage(), room.getRoomInfo().getName(),
                        stat.getStatus() == 1 ? getString(R.string.room_busy, stat.getQueuingNumber())
                                : getString(R.string.room_idle));
            }

            @Override
            protected void onItemClick(View view, RoomInfo room) {
                // The whole RoomInfo travels as a Parcelable, that is as its JSON text, next to
                // the from code 3.
                Intent intent = new Intent(MachinesActivity.this, PlayActivity.class);
                intent.putExtra("from", 3);
                intent.putExtra("room_info", room);
                startActivity(intent);
            }
        };
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The list stays empty until this answer comes, and on failure it stays empty while only
        // the server's message is toasted; the answer arrives on the main thread, so the adapter
        // is updated directly.
        ApiClient.getRoomList(toy.id, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                adapter.setData(new Gson().fromJson(data, RoomListInfo.class).getRoomArr());
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
