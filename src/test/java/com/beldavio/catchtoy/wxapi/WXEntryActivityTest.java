/*
 * Hands WXEntryActivity's onResp the responses WeChat would send and checks what follows. Auth
 * responses end in a local broadcast on "com.beldavio.catchtoy.wechatlogin", and the receiver
 * registered before each test records its "status" extra. That status is 1 after a login the
 * server accepts and 0 when the server refuses the code or the user cancels. A share with
 * transaction "catch_result" opens WinActivity, while other shares and all payments give toasts.
 * In every test except the cancelled one, the activity must then be finishing.
 */
package com.beldavio.catchtoy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.AppTest;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.activity.WinActivity;
import com.beldavio.catchtoy.user.UserManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** WeChat's part is played by handing the activity the response WeChat would send. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends AppTest {
    /**
     * The status of each login broadcast, in arrival order; a broadcast without the extra records
     * -1.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private WXEntryActivity activity;

    @Before
    public void listen() {
        // The receiver is registered before the activity is built, so no broadcast caused by a
        // later response can be missed.
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getIntExtra("status", -1));
            }
        }, new IntentFilter("com.beldavio.catchtoy.wechatlogin"));
        activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    }

    /**
     * Hands the activity an auth response and waits for the first broadcast. Each auth test
     * therefore expects the outcome to be broadcast, even when the user cancelled.
     */
    private void auth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        activity.onResp(resp);
        waitFor(() -> !statuses.isEmpty());
    }

    @Test
    public void authCodeLogsInAndBroadcastsSuccess() {
        auth(BaseResp.ErrCode.ERR_OK, "wx-code-alice");
        // "[1]" means exactly one broadcast, with status 1.
        assertEquals("[1]", statuses.toString());
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("小爱", UserManager.getInstance().getUserInfo().nickname);
        // The session token must be persisted in the "session" preferences under the key "token".
        assertEquals("token-alice", AppContext.getContext().getSharedPreferences("session", 0).getString("token", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedCodeBroadcastsFailureWithTheServersMessage() {
        // The server refuses this code, and the toast must carry the server's message unchanged.
        auth(BaseResp.ErrCode.ERR_OK, "wx-code-unknown");
        assertEquals("[0]", statuses.toString());
        assertEquals("授权码无效,请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledAuthBroadcastsFailure() {
        auth(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("[0]", statuses.toString());
        // A cancelled auth must not send any request to the server.
        assertEquals(0, server.requests.size());
    }

    @Test
    public void catchResultShareOpensThePrizeWheel() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = "catch_result";
        activity.onResp(resp);
        started(activity, WinActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAndPayResultsAreToasts() {
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_OK;
        share.transaction = "invite";
        activity.onResp(share);
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The same share response is reused with a failure code; getTextOfLatestToast reads only
        // the newest toast, so each check sees just the last response.
        share.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        activity.onResp(share);
        assertEquals(activity.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());

        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_OK;
        activity.onResp(pay);
        assertEquals(activity.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(pay);
        assertEquals(activity.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
