/*
 * A LinearLayout base for tab indicators; each of its two constructors hands its arguments to
 * LinearLayout and then runs the private initViews hook.
 */
package com.garnetix.tvbee.android.ui.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 切换Tab选项的指示器（滚动，不滚动）
 */

public class AbsIndicatorView extends LinearLayout {

    public AbsIndicatorView(Context context) {
        super(context);
        initViews();
    }

    public AbsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

    }

}
