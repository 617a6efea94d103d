/*
 * Opens each web activity through Robolectric with a title and a URL in its Intent. It then checks
 * the top bar text and the URL the shadow WebView last loaded. For CommonWebViewAct it also checks
 * that Back with no history finishes the activity instead of navigating.
 */
package com.garnetix.tvbee.android.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The in-app web pages: titled with "webview_title", loading "webview_url". */
public class WebPageTest extends ServerTest {

    /**
     * setup() drives the activity through create, start and resume, so the page has read its
     * extras and started loading before the asserts run.
     */
    private static <A extends Activity> A open(Class<A> page, String title, String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), page);
        i.putExtra("webview_title", title);
        i.putExtra("webview_url", url);
        return Robolectric.buildActivity(page, i).setup().get();
    }

    @Test
    public void theTitledPageLoadsTheGivenUrl() {
        Activity web = open(WebviewActivity.class, "节目单新功能介绍", "http://www.streamhost.example/h5/13.html");
        assertEquals("节目单新功能介绍", ((TextView) web.findViewById(R.id.top_center_tx)).getText().toString());
        assertEquals("http://www.streamhost.example/h5/13.html", shadowOf(web.<WebView>findViewById(R.id.webView_common)).getLastLoadedUrl());

        Activity common = open(CommonWebViewAct.class, "关于", "http://www.streamhost.example/about.html");
        assertEquals("关于", ((TextView) common.findViewById(R.id.top_center_tx)).getText().toString());
        assertEquals("http://www.streamhost.example/about.html", shadowOf(common.<WebView>findViewById(R.id.webView_common)).getLastLoadedUrl());
        // A single ACTION_DOWN is enough here for the activity to start finishing.
        common.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // no page to go back to
        assertTrue(common.isFinishing());
    }
}
