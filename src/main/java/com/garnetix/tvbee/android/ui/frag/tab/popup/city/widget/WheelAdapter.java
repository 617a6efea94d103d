package com.garnetix.tvbee.android.ui.frag.tab.popup.city.widget;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {

    /**
     *
     * @return
     * 返回集合大小
     */
    int getItemsCount();
    
    /**
     * 返回某个位置的字符串
     * Gets a wheel item by index.
     * @param index the item index 索引的值
     * @return the wheel item text 返回文本
     */
    String getItem(int index);

    /**
     * 返回最大的长度
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
