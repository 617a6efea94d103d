package com.garnetix.tvbee.android.ui.frag.tab.popup.city.widget.adapters;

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
	 * 返回这个集合的长度
	 * Returns count of wheel elements
	 * 滚轮元素数量
	 * @return the wheel elements count
	 */
	public int getItemsCount();

	/**
	 * 根据下标来找到这个数据并设置到view中，显示在滚轮上面
	 * Returns wheel element by specified index
	 *
	 * @param index   the item index
	 *                项目索引
	 * @param convertView the wheel item View
	 *                  车轮项目视图
	 * @param parent      the wheel view parent
	 *                  车轮视图父
	 *
	 * @return 返回这个view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 没有选中项的时候如何显示
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册  这里所谓的注册实际上是 对数据集合的观察者
	 * Registers an observer for the adapter
	 *
	 * @param observer the data set observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters an observer from the adapter
	 * 从适配器中注销一个观察者
	 * @param observer the data set observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
