/*
 * Callback that reports a selection toggle as a boolean.
 */
package com.garnetix.tvbee.android.ui.widget.giftView;

public interface GiftClickListener {
    void onEmotionSelected(boolean isChecked);
}
