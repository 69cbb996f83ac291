/*
 * Routes the page's file uploads to two abstract methods that the subclass implements, one for
 * each WebView chooser API. It also passes each received title to the callback as a "title" page
 * event.
 */
package com.beldavio.catchtoy.helper;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's file chooser to the screen, and tells it of the page's title.
 */
public abstract class BaseWebChromeClient extends WebChromeClient {
    private final Callback callback;

    public interface Callback {
        void onPageEvent(String event, String data);
    }

    public BaseWebChromeClient(Callback callback) {
        this.callback = callback;
    }

    public abstract void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback,
                                                     FileChooserParams fileChooserParams);

    public abstract void startFileChooserForPreVersion(ValueCallback<Uri> uploadMsg, String acceptType);

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        startFileChooserForLollipop(filePathCallback, fileChooserParams);
        // Returning true tells WebView that the chooser is handled here. The subclass must then
        // call filePathCallback.onReceiveValue, with null on cancel, or later uploads stay
        // blocked.
        return true;
    }

    /**
     * The chooser of the pages of Android 4.1 to 4.4.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture argument is dropped; only the accept type reaches the subclass.
        startFileChooserForPreVersion(uploadMsg, acceptType);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        callback.onPageEvent("title", title);
    }
}
