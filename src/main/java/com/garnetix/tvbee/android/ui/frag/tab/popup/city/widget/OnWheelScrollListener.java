package com.garnetix.tvbee.android.ui.frag.tab.popup.city.widget;

/**
 * Wheel scrolled listener interface.
 * 滚轮滚动聆听器接口。
 * <p>The onScrollingStarted() method is called when the wheel starts its scrolling
 * 使用该rollinstart方法，当车轮开始滚动调用
 * <p>The onScrollingFinished() method is called when the wheel finishes its scrolling
 * 调用onscrollingfinished方法，当车轮完成滚动时
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时回调
     * Callback method to be invoked when scrolling started
     * @param wheel the wheel view 滚轮
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动完成时回调
     * Callback method to be invoked when scrolling ended
     * @param wheel the wheel view 滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
