package com.garnetix.tvbee.android.tools;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawable 构建工具
 */
public class DrawableTools {

    /**
     * 纯色圆角矩形
     *
     * @param radius 圆角半径，px
     * @param color  ARGB 颜色
     */
    public static Drawable buildRoundRectDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
