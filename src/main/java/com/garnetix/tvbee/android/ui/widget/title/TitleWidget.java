/*
 * Contract for title bars that accept their title text.
 */
package com.garnetix.tvbee.android.ui.widget.title;

public interface TitleWidget {

    public void setTitle(CharSequence title);
}
