/*
 * Records the horizontal direction of the latest drag, while passing every touch event on
 * unchanged to the standard ViewPager handling.
 */
package com.garnetix.tvbee.android.ui.view.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OrientationViewPager extends ViewPager {

    private int mX;//起始的x坐标

    private boolean isLeft;//向左滑
    private boolean isRight;//向右滑


    public OrientationViewPager(Context context) {
        super(context);
    }

    public OrientationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int _x = (int) ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN://按下时
                mX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE://移动时
                // Direction is measured from the press point, not from the previous move. Pressing
                // at x=100 and moving to 80 gives 20, a leftward drag, and a move back to exactly
                // 100 leaves both flags as they were.
                if (mX - _x > 0) {//如果是向左滑
                    isLeft = true;
                    isRight = false;
                } else if (mX - _x < 0) {
                    isRight = true;
                    isLeft = false;
                }
                break;
            case MotionEvent.ACTION_UP://离开时
                // Only a release at the press x clears the flags; after any real drag they stay
                // set until resetDirection is called.
                if (mX - _x == 0) {
                    resetDirection();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void resetDirection() {
        isLeft = false;
        isRight = false;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public boolean isRight() {
        return isRight;
    }
}
