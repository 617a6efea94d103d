/*
 * Contract for a text wheel: how many items there are, the text at each index, and a width hint.
 */
package com.garnetix.tvbee.android.ui.frag.tab.popup.time.adapter;

/**
 * 该滚轮适配器接口
 * Wheel adapter interface
 * 车轮适配器接口
 */
public interface WheelAdapter
{
	/**
	 * Number of items, which bounds the indexes passed to getItem.
	 */
	public int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 *
	 * @param index the item index
	 * @return the wheel item text
	 */
	public String getItem(int index);

	/**
	 * 得到最大的项目长度。它是用来确定车轮宽度。
	 * 如果返回-1将使用默认的车轮宽度。
	 * Gets maximum item length. It is used to determine the wheel width.
	 * If -1 is returned there will be used the default wheel width.
	 *
	 * @return the maximum item length or -1
	 */
	public int getMaximumLength();
}
