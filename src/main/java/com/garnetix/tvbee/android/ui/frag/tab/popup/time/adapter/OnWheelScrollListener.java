package com.garnetix.tvbee.android.ui.frag.tab.popup.time.adapter;

/**
 *
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel starts its scrolling
 * <p>The onScrollingFinished() method is called when the wheel finishes its scrolling
 */
public interface OnWheelScrollListener
{
	/**
	 * Callback method to be invoked when scrolling started
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
