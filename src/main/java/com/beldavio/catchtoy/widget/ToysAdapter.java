/*
 * Shows each toy as a row with its picture, its name and a line about its rooms, and opens
 * MachinesActivity for the toy that is tapped.
 */
package com.beldavio.catchtoy.widget;

import android.content.Intent;
import android.view.View;

import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.activity.MachinesActivity;
import com.beldavio.catchtoy.bean.ToyInfo;

/**
 * The home screen's toys; a tap opens the toy's rooms.
 */
public class ToysAdapter extends RowAdapter<ToyInfo> {
    @Override
    protected void bind(Holder holder, ToyInfo toy) {
        // toy_rooms takes three values in this order: the coin, the free room count and the total
        // room count.
        holder.show(toy.image, toy.name, holder.itemView.getContext().getString(R.string.toy_rooms,
                toy.coin, toy.freeRoomNumber, toy.totalRoomNumber));
    }

    @Override
    protected void onItemClick(View view, ToyInfo toy) {
        Intent intent = new Intent(view.getContext(), MachinesActivity.class);
        // The toy goes along as the "data" extra, where the opened screen can read it.
        intent.putExtra("data", toy);
        view.getContext().startActivity(intent);
    }
}
