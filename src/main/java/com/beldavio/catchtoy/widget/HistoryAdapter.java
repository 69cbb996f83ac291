/*
 * Fills each history row with the toy's picture and name, and a line that joins the formatted time
 * to a win or lose label.
 */
package com.beldavio.catchtoy.widget;

import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.bean.GameHistoryInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The rows of the game history: the toy, when, and whether it was caught.
 */
public class HistoryAdapter extends RowAdapter<GameHistoryInfo.GrabListBean> {
    public void clearData() {
        clear();
    }

    @Override
    protected void bind(Holder holder, GameHistoryInfo.GrabListBean grab) {
        String time = new SimpleDateFormat(holder.itemView.getContext().getString(
                R.string.coin_record_timestamp_format), Locale.getDefault())
                .format(new Date(Long.valueOf(grab.getCreated_at()) * 1000));
        holder.show(grab.getGoodsImage(), grab.getGoodsName(), time + "  " + holder.itemView
                .getContext().getString(grab.getStatus() == 1 ? R.string.result_win : R.string.result_lose));
    }
}
