/*
 * Splash screen that connects the shared WSManager socket and initialises AppContext once on
 * creation, then decides on every resume where to go next. With storage permission, or below API
 * 23, it starts CheckNewVersionService. Then it either installs a pending new version after one
 * second and finishes, or starts a login and after three seconds opens MainActivity or
 * LoginActivity depending on isLoggedIn. Without permission it requests it, and
 * onRequestPermissionsResult either repeats the routing or finishes with a toast if the permission
 * is refused. All delays are posted on mStartBg.
 */
package com.beldavio.catchtoy.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.R;
import com.beldavio.catchtoy.base.BaseActivity;
import com.beldavio.catchtoy.network.websocket.WSManager;
import com.beldavio.catchtoy.update.CheckNewVersionService;
import com.beldavio.catchtoy.update.UpdateChecker;
import com.beldavio.catchtoy.user.UserManager;

public class StartActivity extends BaseActivity {

    @Bind(R.id.start_bg)
    ImageView mStartBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        // Done in onCreate rather than onResume, so returning to this screen does not reconnect or
        // reinitialise.
        WSManager.getInstance().connect();
        AppContext.getInstance().init();
    }

    /**
     * Returns true only when the update service was started; false means a permission dialog is
     * now pending and its answer arrives in onRequestPermissionsResult.
     */
    private boolean startServiceIfPermitted(){
        // Runtime permission checks apply only from API 23 (M); older versions grant manifest
        // permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request code ties the user's answer to the PERMISSION_GRANT_READ_STORAGE
                // case below.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_GRANT_READ_STORAGE);
                return false;
            }else {//已允许该权限
                startService(new Intent(this,CheckNewVersionService.class));
                return true;
            }
        }else {//SDK < 23
            startService(new Intent(this,CheckNewVersionService.class));
            return true;
        }
    }

    //文件读取权限请求的唯一识别码
    private static final int PERMISSION_GRANT_READ_STORAGE = 120;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case PERMISSION_GRANT_READ_STORAGE:
                // An empty grantResults, as happens when the request is interrupted, counts as
                // refused and takes the toast-and-finish branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    startService(new Intent(StartActivity.this,CheckNewVersionService.class));
                    // Closing the permission dialog also resumes the activity, so onResume may
                    // post its own routing runnable; the isFinishing check lets only the first one
                    // to run navigate.
                    mStartBg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;   // onResume's routing has already left this screen
                            }
                            if (UserManager.getInstance().isLoggedIn()){
                                startActivity(new Intent(StartActivity.this,MainActivity.class));
                            }else {
                                startActivity(new Intent(StartActivity.this,LoginActivity.class));
                            }
                            finish();
                        }
                    },3000);
                }else {
                    // Without the permission the app shows a toast asking for file access and
                    // closes this screen instead of continuing.
                    Toast.makeText(getApplicationContext(), "请授予文件读取权限", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //有读写权限
        if (startServiceIfPermitted()){
            //检测更新
            if (UpdateChecker.hasNewVersion()) {
                mStartBg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UpdateChecker.installNewVersion(StartActivity.this);
                        Toast.makeText(getApplicationContext(), "需安装新版应用", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, 1000);
            } else {
                //登录
                UserManager.getInstance().login();
                // isLoggedIn is read only when this runs three seconds after login() was called,
                // so it reflects whatever login has completed by then.
                mStartBg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;   // another routing has already left this screen
                        }
                        if (UserManager.getInstance().isLoggedIn()) {
                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                        } else {
                            startActivity(new Intent(StartActivity.this, LoginActivity.class));
                        }
                        finish();
                    }
                }, 3000);
            }
        }
    }
}
