/*
 * Turns a fixed array into wheel item text. The superclass is built from the context. getItemText
 * maps an index to text, and getItemsCount reports the array's length.
 */
package com.garnetix.tvbee.android.ui.frag.tab.popup.time.adapter;

import android.content.Context;

/**
 * 内容适配器代表一个静态数据集。
 * Array Wheel adapter.
 * 数组滚轮适配器。
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter
        implements com.garnetix.tvbee.android.ui.frag.tab.popup.city.widget.adapters.WheelViewAdapter {
    
    // items  这个是一个集合，也就是说有 item 就必然有一个数组长度
    private T items[];
    
    /**
     * 建立一个新的阵列适配器
     * Constructor
     *
     * @param context 上下文句柄
     * @param items 元素的数组
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        // 设置项
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0 to length-1 gives null. A CharSequence element is returned as is, and
        // any other element goes through toString().
        CharSequence result = null;
        // 如果是在长度范围内的 则取出来 并且再进行判断一下
        if (index >= 0 && index < items.length) {
            // 得到
            T item = items[index];
            // 判断是否是字符串
            result = item instanceof CharSequence ? (CharSequence) item : item.toString();
        }
        // 返回这个字符串
        return result;
    }
    
    @Override
    public int getItemsCount() {
        // A null array counts as zero items.
        return items == null ? 0 : items.length;
    }
}
