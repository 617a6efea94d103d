/*
 * Centred loading indicator: a fixed-size image that spins continuously while the layout is
 * visible and stops when it is hidden. Every constructor calls initViews, which builds the
 * rotation and the image view once. setVisibility then attaches or clears that shared animation.
 */
package com.garnetix.tvbee.android.ui.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.UITools;

public class PageLoadingWidget extends LinearLayout {

    private Animation animation;
    private ImageView progressView;

    public PageLoadingWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public PageLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PageLoadingWidget(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setBackgroundResource(android.R.color.transparent);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // Both pivots sit at half of the view's own size, so the image spins about its centre. The
        // linear interpolator and infinite repeat give one steady full turn per second with no
        // easing.
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        animation.setRepeatCount(RotateAnimation.INFINITE);

        progressView = new ImageView(getContext());
        progressView.setImageResource(R.drawable.shape_page_loading_progress);
        addView(progressView, UITools.XW(120), UITools.XH(120));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any other state, INVISIBLE or GONE, clears the animation so the image is not left
        // rotating while it cannot be seen.
        if (visibility == View.VISIBLE) {
            progressView.setAnimation(animation);
        } else {
            progressView.clearAnimation();
        }
    }

}
