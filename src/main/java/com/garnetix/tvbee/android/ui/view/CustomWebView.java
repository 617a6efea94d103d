/*
 * Plain WebView subclass that has only the constructor used when it is inflated from XML.
 */
package com.garnetix.tvbee.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the in-app web pages (act_webview: CommonWebViewAct, WebviewActivity).
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
