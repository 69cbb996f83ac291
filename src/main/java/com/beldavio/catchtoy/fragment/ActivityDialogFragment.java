/*
 * Shows a popup whose whole view is the activity's picture. A tap opens the activity's page in
 * WebActivity with its title and target data, then dismisses the popup. The ActivityInfo travels
 * through the arguments as Gson JSON and is decoded again each time the view is created.
 */
package com.beldavio.catchtoy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldavio.catchtoy.activity.WebActivity;
import com.beldavio.catchtoy.bean.ActivityInfo;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

/**
 * The home screen's activity popup: its picture; a tap opens the page it points to.
 */
public class ActivityDialogFragment extends DialogFragment {
    public static ActivityDialogFragment newInstance(ActivityInfo info) {
        ActivityDialogFragment fragment = new ActivityDialogFragment();
        Bundle args = new Bundle();
        // Stored as JSON text, so onCreateView works on a copy decoded from this string, not on
        // the object passed in.
        args.putString("activity_info", new Gson().toJson(info));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final ActivityInfo info = new Gson().fromJson(getArguments().getString("activity_info"),
                ActivityInfo.class);
        ImageView image = new ImageView(getActivity());
        // The minimum height keeps the view tappable before Glide has delivered the picture, when
        // the ImageView has no drawable to size itself by.
        image.setMinimumHeight(200);
        Glide.with(this).load(info.getImage()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(getActivity(), 0, info.getTitle(), info.getToData());
                dismissAllowingStateLoss();
            }
        });
        return image;
    }
}
