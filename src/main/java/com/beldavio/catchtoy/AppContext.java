package com.beldavio.catchtoy;

import android.app.Application;
import android.content.Context;

import com.beldavio.catchtoy.helper.WxApiHelper;
import com.beldavio.catchtoy.umeng.UmengStats;

/**
 * The application: reachable from anywhere through getInstance() or getContext().
 */
public class AppContext extends Application {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Called once by the start screen: registers the app with WeChat and starts the statistics.
     */
    public void init() {
        WxApiHelper.getWxApi(this);
        UmengStats.init(this);
    }
}
