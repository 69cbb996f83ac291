/*
 * Base RecyclerView adapter for rows inflated from item_row. It owns the item list and creates the
 * Holder. On each bind it passes the item to the subclass's bind and wires the row's tap to
 * onItemClick, which does nothing unless overridden. Subclasses fill the row through Holder.show.
 */
package com.beldavio.catchtoy.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.catchtoy.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows (item_row: a picture, a title and a line below) over items of one kind.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.Holder> {
    protected final List<T> items = new ArrayList<>();

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView subtitle;

        /**
         * Looks the three views up once per row, so binding does not search the layout again.
         */
        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.row_icon);
            title = (TextView) view.findViewById(R.id.row_title);
            subtitle = (TextView) view.findViewById(R.id.row_subtitle);
        }

        public void show(String image, CharSequence titleText, CharSequence subtitleText) {
            Glide.with(itemView.getContext().getApplicationContext()).load(image).into(icon);
            title.setText(titleText);
            subtitle.setText(subtitleText);
        }
    }

    public void setData(List<T> data) {
        items.clear();
        // Clearing and then adding replaces the list with a single notification, the one from
        // addData.
        addData(data);
    }

    public void addData(List<T> data) {
        items.addAll(data);
        // Notifies the whole list rather than the inserted range, so every visible row binds
        // again.
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // final so the listener keeps the item bound here; when the holder is rebound, a new
        // listener with the new item replaces this one.
        final T item = items.get(position);
        bind(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract void bind(Holder holder, T item);

    protected void onItemClick(View view, T item) {
    }
}
