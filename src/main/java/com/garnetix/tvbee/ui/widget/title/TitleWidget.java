/*
 * Contract for views that show a title, set from any CharSequence.
 */
package com.garnetix.tvbee.ui.widget.title;

public interface TitleWidget {
	public void setTitle(CharSequence title);
}
