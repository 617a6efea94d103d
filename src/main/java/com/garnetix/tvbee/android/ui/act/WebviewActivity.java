/*
 * Reads the title and address from the starting Intent, using the extra keys defined in
 * CommonWebViewAct, and shows the page in a CustomWebView that xUtils injects from the act_webview
 * layout.
 */
package com.garnetix.tvbee.android.ui.act;

import android.webkit.WebViewClient;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.view.CustomWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * H5 page: titled with extra "webview_title", loads extra "webview_url" (carousel slide type "3",
 * about us, push type "2"). Links stay in the page; Back steps through its history first.
 */
@ContentView(R.layout.act_webview)
public class WebviewActivity extends AbsBaseTitleActivity {

    @ViewInject(R.id.webView_common)
    private CustomWebView webView_common;

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra(CommonWebViewAct.EXT_TITLE));
        // A plain WebViewClient makes clicked links load inside this view instead of being handed
        // to another app.
        webView_common.setWebViewClient(new WebViewClient());
        webView_common.loadUrl(getIntent().getStringExtra(CommonWebViewAct.EXT_URL));
    }

    @Override
    public void onBackPressed() {
        // canGoBack is false on the first page, so Back then closes the screen as usual.
        if (webView_common.canGoBack()) {
            webView_common.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
