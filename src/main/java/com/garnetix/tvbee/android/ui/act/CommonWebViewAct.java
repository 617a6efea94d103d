/*
 * Shows a web page whose URL and title come from intent extras. Link clicks load inside the same
 * view. The back key steps back through the page history first and closes the screen once there is
 * nothing left to go back to.
 */
package com.garnetix.tvbee.android.ui.act;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.view.CustomWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_webview)
public class CommonWebViewAct extends AbsBaseTitleActivity {

    /**
     * Callers put the page address under this key and the title under EXT_TITLE; a missing extra
     * arrives as null.
     */
    public static final String EXT_URL = "webview_url";
    public static final String EXT_TITLE = "webview_title";


    @ViewInject(R.id.webView_common)
    CustomWebView webView_common;


    @Override
    public void initView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXT_URL);
        String title = intent.getStringExtra(EXT_TITLE);
        setTitle(title);
        // The first page starts loading before the custom WebViewClient is attached.
        webView_common.loadUrl(url);
        webView_common.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading in this view and returning true keeps navigation out of any other app.
                view.loadUrl(url);
                return true;
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView_common.canGoBack()) {
                webView_common.goBack();// 返回前一个页面
                return true;
            } else {
                // No page left to go back to: this screen closes.
                finish();// 关闭本页
            }
        }
        // Reached for every key other than back, and for back after finish() has been called.
        return super.onKeyDown(keyCode, event);
    }
}
