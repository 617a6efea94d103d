package com.garnetix.tvbee.android.ui.frag.tab.popup.city.widget;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener
{
	/**
	 * 滚轮变化回调被调用这是一个点击的监听
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * 回调的滚轮
	 * @param itemIndex the item index
	 * 这个参数的意义，实际上得到 取得字符串的通过下标
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
