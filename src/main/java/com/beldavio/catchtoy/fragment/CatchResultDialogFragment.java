/*
 * Builds the end-of-game alert for one room. The goods name is the title, a message is chosen by
 * result type, and Continue and Cancel buttons are added; only a catch also gets a Share button,
 * which posts a text to the WeChat timeline. Type and room travel in the arguments. The continue
 * listener is held in a field and is called only if it is set before the user taps Continue.
 */
package com.beldavio.catchtoy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.bean.RoomInfo;
import com.beldavio.catchtoy.helper.WxApiHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * How a game ended: 1 caught, 2 missed, 3 the machine failed. Continue queues again; a catch can
 * be shared.
 */
public class CatchResultDialogFragment extends DialogFragment {
    /**
     * Indexed by type - 1, so the order must stay win, lose, error; type 2 reads result_lose.
     */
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

    /**
     * Without a listener, Continue only closes the dialog, the same as Cancel.
     */
    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RoomInfo roomInfo = getArguments().getParcelable("room_info");
        int type = getArguments().getInt("type");
        // type must be 1, 2 or 3; any other value falls outside MESSAGES and throws when the
        // dialog is built.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(roomInfo.getGoodsInfo().getName())
                .setMessage(MESSAGES[type - 1])
                .setPositiveButton(R.string.result_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onContinue();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        // Only a catch offers sharing. The share text is built here from the goods name, so the
        // click handler needs nothing from the arguments.
        if (type == 1) {
            final String text = getString(R.string.result_share_text, roomInfo.getGoodsInfo().getName());
            builder.setNeutralButton(R.string.share, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    shareCatch(text);
                }
            });
        }
        return builder.create();
    }

    /**
     * Shares the catch to WeChat's timeline; WXEntryActivity opens the prize wheel on its
     * "catch_result" answer.
     */
    private void shareCatch(String text) {
        // Uses the app-wide registered WeChat instance; without WeChat installed, the user gets a
        // toast and nothing is sent.
        IWXAPI api = WxApiHelper.getWxApi(getActivity());
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.no_we_chat, Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // This tag comes back with WeChat's answer, which is how that answer is matched to this
        // share.
        req.transaction = "catch_result";
        api.sendReq(req);
    }
}
