/*
 * Stacks one full-width ImageView per URL from the arguments in a vertical LinearLayout, loading
 * each with Glide in list order. Every picture has the same tap behaviour: it asks the room
 * listener, if one is set, to scroll back to the top.
 */
package com.beldavio.catchtoy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavio.catchtoy.callback.RoomActionListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The play room's first tab: the toy's pictures. A tap on one goes back up to the video.
 */
public class ToyAdditionalImagesFragment extends Fragment {
    private RoomActionListener roomActionListener;

    public static ToyAdditionalImagesFragment newInstance(ArrayList<String> images) {
        ToyAdditionalImagesFragment fragment = new ToyAdditionalImagesFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("images", images);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read at tap time, so it can be set any time before the user taps.
     */
    public void setRoomActionListener(RoomActionListener listener) {
        this.roomActionListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        // An empty list gives an empty layout.
        for (String url : getArguments().getStringArrayList("images")) {
            ImageView image = new ImageView(getActivity());
            // With adjustViewBounds and a wrap_content height, each picture keeps its aspect ratio
            // at full width.
            image.setAdjustViewBounds(true);
            Glide.with(this).load(url).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap does nothing.
                    if (roomActionListener != null) {
                        roomActionListener.scrollToTop();
                    }
                }
            });
            list.addView(image, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return list;
    }
}
