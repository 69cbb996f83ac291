/*
 * Tells the user their queue turn has come and offers two buttons; the QueueOkInfo arrives as Gson
 * JSON in the arguments. With a listener set, both buttons only call the listener. Without one,
 * Join fetches the room's info and starts PlayActivity, and Leave just dismisses. The room start
 * runs in a static method through the application context, so it still completes after the dialog
 * has closed.
 */
package com.beldavio.catchtoy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.activity.PlayActivity;
import com.beldavio.catchtoy.bean.QueueOkInfo;
import com.beldavio.catchtoy.bean.RoomInfo;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.network.ApiClient;
import com.google.gson.Gson;

/**
 * 排队: the user's turn has come in a room. Join enters that room and starts at once ("from" 4),
 * leave closes the dialog; a listener, where one is set, decides instead.
 */
public class QueueDialogFragment extends DialogFragment {
    private OnQueueActionListener listener;

    public interface OnQueueActionListener {
        void onJoinQueue();

        void onLeave();
    }

    public static QueueDialogFragment newInstance(QueueOkInfo info) {
        QueueDialogFragment fragment = new QueueDialogFragment();
        Bundle args = new Bundle();
        args.putString("queue_ok_info", new Gson().toJson(info));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before a button is tapped; once set, it replaces the built-in room entry for
     * Join.
     */
    public void setListener(OnQueueActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final QueueOkInfo info = new Gson().fromJson(getArguments().getString("queue_ok_info"),
                QueueOkInfo.class);
        // Back presses and outside taps cannot dismiss the dialog, so the user has to pick Join or
        // Leave.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.queue_turn_message)
                .setPositiveButton(R.string.queue_join, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onJoinQueue();
                        } else {
                            enterRoom(info.getData().getRoomId());
                        }
                    }
                })
                .setNegativeButton(R.string.queue_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onLeave();
                        }
                    }
                })
                .create();
    }

    /**
     * Static and built on the application context because the alert is already gone when the
     * server answers; ApiClient delivers this callback on the main thread.
     */
    private static void enterRoom(String roomId) {
        ApiClient.getRoomInfo(roomId, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity; without it the start throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from", 4);
                // The room data is decoded into a RoomInfo and handed to PlayActivity as the
                // room_info extra.
                intent.putExtra("room_info", new Gson().fromJson(data, RoomInfo.class));
                AppContext.getInstance().startActivity(intent);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed lookup only shows the server's message; no screen is opened.
                Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
