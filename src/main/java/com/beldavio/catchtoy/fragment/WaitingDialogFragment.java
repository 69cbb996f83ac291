/*
 * Shows a dialog whose only content is a progress spinner, with no text and no buttons.
 */
package com.beldavio.catchtoy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * A spinner while the app waits for the server.
 */
public class WaitingDialogFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A new spinner is made each time the view is created; closing the dialog is left to
        // whoever showed it.
        return new ProgressBar(getActivity());
    }
}
