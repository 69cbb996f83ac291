/*
 * Pager adapter for the home banner: setData replaces its own copy of the list, and each page is
 * an ImageView made on demand, filled by Glide from the item's image and returned as that page's
 * key.
 */
package com.beldavio.catchtoy.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldavio.catchtoy.bean.ActivityInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's banner pages: one activity picture each.
 */
public class BannerAdapter extends PagerAdapter {
    private final Context context;
    private final List<ActivityInfo> items = new ArrayList<>();

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ActivityInfo> data) {
        items.clear();
        // The items are copied, so later changes to the caller's list show only after another
        // setData; a null list throws here.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, because instantiateItem returns the ImageView.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide gets the application context, so the load is not tied to the host activity's
        // lifecycle.
        Glide.with(context.getApplicationContext()).load(items.get(position).getImage()).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
        // new pictures appear.
        return POSITION_NONE;
    }
}
