package com.garnetix.tvbee.android.ui.frag.tab.popup.time.adapter;

/**
 * 车轮改变后的后将听接口
 * 该onwheelchanged方法被调用时，当前车轮位置发生变化:
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * 新轮位置<li>New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
    /**
     * 当前项回调方法上发生了变化
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed 该滚轮已经改变了自己的状态
     * @param oldValue the old value of current item 旧的值
     * @param newValue the new value of current item 新的值  其实就是下标而已
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
