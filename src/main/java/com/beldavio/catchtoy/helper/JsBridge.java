package com.beldavio.catchtoy.helper;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;

import com.beldavio.catchtoy.AppContext;

/**
 * The page's way to the app ("android" in JavaScript): each message goes out as a local
 * broadcast that the web screen handles (type 10001 to 10010 and the message's text).
 */
public class JsBridge {
    public static final String ACTION = "com.beldavio.catchtoy.from.web";

    @JavascriptInterface
    public void postMessage(int type, String message) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }
}
