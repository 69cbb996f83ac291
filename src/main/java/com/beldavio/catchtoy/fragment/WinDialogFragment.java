/*
 * Shows the won prize's picture under a fixed title, with a single OK button that only closes the
 * dialog.
 */
package com.beldavio.catchtoy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.bean.WinItem;
import com.bumptech.glide.Glide;

/**
 * The prize the wheel stopped on.
 */
public class WinDialogFragment extends DialogFragment {
    public static WinDialogFragment newInstance(WinItem item) {
        WinDialogFragment fragment = new WinDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("win_item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The WinItem comes back from the arguments as a Parcelable. Glide loads its mUrl into the
        // ImageView that forms the dialog's body, so the picture can appear after the dialog does.
        WinItem item = getArguments().getParcelable("win_item");
        ImageView prize = new ImageView(getActivity());
        Glide.with(this).load(item.mUrl).into(prize);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.win_prize)
                .setView(prize)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
