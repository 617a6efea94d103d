/*
 * Starts one-off view animations and returns the running animation object; both helpers set
 * fill-after, so the view keeps its end state once the animation finishes.
 */
package com.garnetix.tvbee.android.tools;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationTools {

    /**
     * 显示箭头指向动画
     *
     * @param FromDegrees 起始角度
     * @param ToDegrees   终点角度
     * @param iv          需要转动的view
     */
    public static RotateAnimation setRotateAnimation(float FromDegrees,
                                                     float ToDegrees, View iv) {
        // Pivot values of 0.5 relative to self rotate the view around its own centre, so 0 to 180
        // turns an arrow over in place during a fixed 300 ms.
        RotateAnimation ra = new RotateAnimation(FromDegrees, ToDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        ra.setDuration(300);
        ra.setFillAfter(true);
        iv.startAnimation(ra);
        return ra;
    }

    /**
     * 开始移动动画
     *
     * @param fromXDelta 起始的x坐标
     * @param toXDelta   终点x坐标
     */
    public static TranslateAnimation setTranslateAnimation(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long duration) {
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        v.startAnimation(animation);
        return animation;
    }

}
