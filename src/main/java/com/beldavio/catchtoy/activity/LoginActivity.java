/*
 * Runs the WeChat sign-in screen: a tap on the login image sends an authorization request through
 * the WeChat API, shows a waiting dialog the user cannot cancel, and registers a local broadcast
 * receiver for the result. A success result opens the main screen and finishes this one; any other
 * result hides the dialog and shows a failure toast. Each resume also skips straight to the main
 * screen when a user is already logged in.
 */
package com.beldavio.catchtoy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.user.UserManager;
import com.beldavio.catchtoy.util.DisplayUtil;
import com.beldavio.catchtoy.fragment.WaitingDialogFragment;
import com.beldavio.catchtoy.helper.WxApiHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rules)
    TextView mRules;
    @Bind(R.id.login)
    ImageView mLogin;

    /**
     * Time of the last back press that showed the exit hint; it starts at 0.
     */
    private long lastBackPressTime;
    private WaitingDialogFragment waitingDialog;
    private WechatLoginReceiver wechatReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mLogin.setOnClickListener(this);
        mRules.setOnClickListener(this);
        waitingDialog = new WaitingDialogFragment();
        // Not cancelable, so only a login result or a resume without a login removes it.
        waitingDialog.setCancelable(false);
        waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Without the WeChat app installed, no request is sent and no receiver is
                // registered; only a toast is shown.
                if (WxApiHelper.getWxApi(this).isWXAppInstalled()) {
                    sendWechatLogin();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_we_chat), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.rules:
                WebActivity.start(this, 0, "协议条款", "http://toyshop.example/agreement.html");
                break;
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Two-step exit: when the helper says a hint is due, the press only shows it and records
        // the time. A press when no hint is due finishes the activity and ends the process.
        if (DisplayUtil.shouldShowExitHint(lastBackPressTime)) {
            Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    private void showWaitingDialog() {
        getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers returning from WeChat: if a user is now logged in they go on to the main screen,
        // and if not the waiting dialog is taken down so the screen is usable again.
        if (UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        } else {
            dismissWaitingDialog();
        }
    }

    private void sendWechatLogin() {
        showWaitingDialog();
        final SendAuth.Req req = new SendAuth.Req();
        // The scope asks for the user-info authorization; WeChat returns the state value with its
        // response.
        req.scope = "snsapi_userinfo";
        req.state = "reg_with_wechat";
        WxApiHelper.getWxApi(this).sendReq(req);
        registerWechatReceiver();
    }

    /**
     * Listens for the app-local login result broadcast. The receiver removes itself after the
     * first result, and a new tap replaces one that heard none.
     */
    void registerWechatReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        if (wechatReceiver != null) {
            broadcastManager.unregisterReceiver(wechatReceiver);
        }
        wechatReceiver = new WechatLoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.beldavio.catchtoy.wechatlogin");
        broadcastManager.registerReceiver(wechatReceiver, intentFilter);
    }

    class WechatLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.beldavio.catchtoy.wechatlogin")) {
                // A missing status extra defaults to -1 and, like every value other than 1, is
                // treated as a failure.
                final int status = intent.getIntExtra("status", -1);
                // Results that arrive after the activity is destroyed are ignored, but still
                // unregister the receiver.
                if (!isDestroyed()) {
                    switch (status) {
                        case 1:
                            Toast.makeText(AppContext.getContext(), getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                            dismissWaitingDialog();
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                            break;
                        default:
                            dismissWaitingDialog();
                            Toast.makeText(AppContext.getContext(), getResources().getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
                    }
                }
                if (wechatReceiver != null) {
                    LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(wechatReceiver);
                    wechatReceiver = null;
                }
            }
        }
    }

    private void dismissWaitingDialog() {
        // Removal also uses commitAllowingStateLoss, so it still runs when a result arrives after
        // the activity state has been saved.
        if (waitingDialog != null) {
            getSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
        }
    }
}
