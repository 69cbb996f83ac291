/*
 * A dialog that asks whether to install the downloaded update; the install button passes the
 * hosting activity to UpdateChecker.installNewVersion, and cancel only dismisses the dialog.
 */
package com.beldavio.catchtoy.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.beldavio.catchtoy.R;

/**
 * Offers to install the downloaded newer version.
 */
public class UpdateDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setPositiveButton(R.string.update_install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity() is read when the button is pressed, so the activity
                        // hosting the fragment at that moment is the one passed.
                        UpdateChecker.installNewVersion(getActivity());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
