package com.beldavio.catchtoy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.bean.RoomInfo;

/**
 * How a game ended: 1 caught, 2 missed, 3 the machine failed. Continue queues again.
 */
public class CatchResultDialogFragment extends DialogFragment {
    private static final int[] MESSAGES = {R.string.result_win, R.string.result_lose, R.string.result_error};
    private OnResultListener listener;

    public interface OnResultListener {
        void onContinue();
    }

    public static CatchResultDialogFragment newInstance(int type, RoomInfo roomInfo) {
        CatchResultDialogFragment fragment = new CatchResultDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("room_info", roomInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RoomInfo roomInfo = getArguments().getParcelable("room_info");
        return new AlertDialog.Builder(getActivity())
                .setTitle(roomInfo.getGoodsInfo().getName())
                .setMessage(MESSAGES[getArguments().getInt("type") - 1])
                .setPositiveButton(R.string.result_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onContinue();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
