/*
 * Callback an error view uses to ask its owner to retry loading.
 */
package com.garnetix.tvbee.android.ui.widget.error;

public interface PageErrorListener {
    void onReload();
}
