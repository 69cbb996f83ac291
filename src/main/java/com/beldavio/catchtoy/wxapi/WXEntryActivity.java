/*
 * Receives the WeChat SDK's result callbacks through the intent that started this screen and
 * handles each by its response type. For a login, it sends the auth code to the backend, then
 * reports success or failure by a local broadcast. For a share, it shows a toast or opens the win
 * screen. For a payment, it shows a toast. Every handled branch ends by finishing the activity,
 * the login branch through sendLoginStatus.
 */
package com.beldavio.catchtoy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.activity.WinActivity;
import com.beldavio.catchtoy.callback.ResponseCallback;
import com.beldavio.catchtoy.util.Logger;
import com.beldavio.catchtoy.helper.WxApiHelper;
import com.beldavio.catchtoy.network.ApiClient;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx);
		IWXAPI api = WxApiHelper.getWxApi(this);
		// handleIntent reads the incoming intent and calls back onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// A null resp fails every instanceof check below, so finishing is the only effect.
		if (resp == null) {
			finish();
		}
		if (resp instanceof SendAuth.Resp) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// The activity stays open until the asynchronous backend callback runs
				// sendLoginStatus, which finishes it.
				ApiClient.wxLogin(((SendAuth.Resp) resp).code,
						new ResponseCallback() {

							@Override
							public void onSuccess(int code, String msg,
									String data) {
								sendLoginStatus(1);
							}

							@Override
							public void onFailure(int code, String msg) {
								sendLoginStatus(0);
								Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
							}
						});
				break;
			default:
				sendLoginStatus(0);
			}
		} else if (resp instanceof SendMessageToWX.Resp) {
			Logger.log("WXEntry",resp.transaction);
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// A successful share tagged with the "catch_result" transaction opens WinActivity;
				// any other successful share only shows a toast.
				if(!TextUtils.isEmpty(resp.transaction) && resp.transaction.equals("catch_result")) {
					Intent intent = new Intent(this,WinActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.share_success),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				Toast.makeText(getApplicationContext(), getString(R.string.share_failed),
						Toast.LENGTH_SHORT).show();
				break;
			}
			finish();
		} else if (resp instanceof PayResp) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(getApplicationContext(), getString(R.string.pay_success),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(getApplicationContext(), getString(R.string.pay_failed),
						Toast.LENGTH_SHORT).show();
				break;
			}
			finish();
		}
	}

	/**
	 * Sends 1 for success and 0 for a failed or cancelled login to local receivers of this action,
	 * then closes the activity.
	 */
	void sendLoginStatus(int status) {
		Intent intent = new Intent();
		intent.setAction("com.beldavio.catchtoy.wechatlogin");
		intent.putExtra("status", status);
		LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
		finish();
	}
}
