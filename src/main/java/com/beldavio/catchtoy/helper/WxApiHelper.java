package com.beldavio.catchtoy.helper;

import android.content.Context;

import com.beldavio.catchtoy.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The one WeChat API of the app, registered with the app id (wx_app_id).
 */
public class WxApiHelper {
    private static IWXAPI api;

    public static synchronized IWXAPI getWxApi(Context context) {
        if (api == null) {
            String appId = context.getString(R.string.wx_app_id);
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
            api.registerApp(appId);
        }
        return api;
    }
}
