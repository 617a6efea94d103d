/*
 * Cubic ease-in-out timing curve. For example, inputs 0.25, 0.5 and 0.75 map to 0.0625, 0.5 and
 * 0.9375.
 */
package com.garnetix.tvbee.android.ui.widget.heardAnim;

import android.animation.TimeInterpolator;

public class EaseInOutCubicInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float i) {
        // Doubling the input splits the range at 0.5. The first half uses 0.5·i³, and the second
        // half is its mirror image shifted back by 2.
        i *= 2f;
        if (i < 1.0f) {
            return  0.5f * i * i * i;
        }
        i = i - 2;
        return 0.5f * (i * i * i + 2);
    }
}
