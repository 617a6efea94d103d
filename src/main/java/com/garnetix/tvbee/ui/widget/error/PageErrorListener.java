/*
 * Callback the 404 and 500 error widgets call when tapped.
 */
package com.garnetix.tvbee.ui.widget.error;

public interface PageErrorListener {
    void onReload();
}
