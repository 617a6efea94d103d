/*
 * Receives the real item count and the selected real index from the carousel.
 */
package com.garnetix.tvbee.android.ui.widget.carouse;

/**
 * 索引监听器
 * 
 */
public interface IPageChange {
    public void setCount(int count);
    public void clear();
    public void onChange(int index, Object obj);
}
