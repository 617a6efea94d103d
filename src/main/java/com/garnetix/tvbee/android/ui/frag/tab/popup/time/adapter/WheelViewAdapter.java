package com.garnetix.tvbee.android.ui.frag.tab.popup.time.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 * 车轮适配器接口
 */
public interface WheelViewAdapter
{
	/**
	 * Возвращает количество элементов колеса.
	 *
	 * @return the wheel elements count
	 */
	public int getItemsCount();

	/**
	 * 通过指定的索引相对应的位置
	 * Returns wheel element by specified index
	 * 车轮元素的指定索引
	 * @param index   the item index  索引位置
	 * @param convertView the wheel item View 滚轮视图的项目
	 * @param parent      the wheel view parent
	 *
	 * @return the item View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 返回没有数据的空项视图
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * 将观察对象的适配器。
	 * 可以用来确定什么发生了内容变更的相关通知。
	 * Registers an observer for the adapter
	 *
	 * @param observer the data set observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregisters an observer from the adapter
	 *
	 * @param observer the data set observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
