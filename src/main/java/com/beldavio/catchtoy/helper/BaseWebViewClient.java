package com.beldavio.catchtoy.helper;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells the web screen of each url the page opens, of failures and of finished pages.
 */
public class BaseWebViewClient extends WebViewClient {
    private final Callback callback;

    public interface Callback {
        void onUrlIntercepted(String url);

        void onPageLoadFailed(int code, String message);

        void onPageFinished(String url);
    }

    public BaseWebViewClient(Callback callback) {
        this.callback = callback;
    }

    /**
     * Pages open inside the app, except a QQ chat ("tencent..."), which the screen opens itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        callback.onUrlIntercepted(url);
        if (url.startsWith("tencent")) {
            return true;
        }
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        callback.onPageLoadFailed(errorCode, description);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        callback.onPageFinished(url);
    }
}
