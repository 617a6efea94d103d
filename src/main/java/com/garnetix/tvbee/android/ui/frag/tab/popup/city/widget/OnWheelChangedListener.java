package com.garnetix.tvbee.android.ui.frag.tab.popup.city.widget;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
    /**
     * 滚轮变化的滚动时候回调的  这里其实有个监听的设计模式
     * Callback method to be invoked when current item changed
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue 变化前
     * @param newValue 变化后
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
