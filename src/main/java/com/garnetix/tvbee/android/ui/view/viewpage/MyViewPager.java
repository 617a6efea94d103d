/*
 * ViewPager whose page-change scroll length can be controlled. It swaps a DurationScroller into
 * ViewPager's private mScroller field through reflection. setScrollDuration fixes the length and
 * setScrollDurationFactor scales it, and the scroller applies both each time a scroll starts.
 */
package com.garnetix.tvbee.android.ui.view.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.garnetix.tvbee.android.util.Logger;

import java.lang.reflect.Field;

/**
 * ViewPager whose page-switch animation length can be set.
 */
public class MyViewPager extends ViewPager {
    private DurationScroller mScroller;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new DurationScroller(context);
        try {
            // If the lookup or assignment fails, the error is only logged; the pager keeps its own
            // scroller and the setters then change nothing it uses.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, mScroller);
        } catch (Exception e) {
            Logger.e("MyViewPager scroller: " + e);
        }
    }

    /**
     * 页面切换动画速率系数
     */
    public void setScrollDurationFactor(double factor) {
        mScroller.factor = factor;
    }

    /**
     * 页面切换动画时长(ms)
     */
    public void setScrollDuration(int duration) {
        mScroller.duration = duration;
    }

    private static class DurationScroller extends Scroller {
        /**
         * With factor 1 and duration -1, ViewPager's own requested durations pass through
         * unchanged.
         */
        double factor = 1;
        int duration = -1;

        DurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int d) {
            // A fixed duration replaces the requested one before scaling: duration 400 with factor
            // 1.5 gives 600 ms, and duration -1 with a requested 250 and factor 2 gives 500 ms.
            super.startScroll(startX, startY, dx, dy, (int) ((duration >= 0 ? duration : d) * factor));
        }
    }
}
