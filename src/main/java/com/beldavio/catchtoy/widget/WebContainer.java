/*
 * A WebView that turns on JavaScript and DOM storage when it is inflated from a layout, through
 * the only constructor given.
 */
package com.beldavio.catchtoy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web page's view, with JavaScript on.
 */
public class WebContainer extends WebView {
    public WebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
