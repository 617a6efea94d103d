/*
 * Transparent, centred, vertical layout holding one image that spins endlessly while the widget is
 * visible. Every constructor builds the same child and the same rotation animation. setVisibility
 * then attaches or clears that animation, so the spin runs only while the widget is shown.
 */
package com.garnetix.tvbee.ui.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.tools.UITools;

/**
 * 
 * 加载页面, 动画
 */
public class PageLoadingWidget extends LinearLayout {
	private ImageView progressView;
	private Animation animation;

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
		setGravity(android.view.Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);

		// A pivot at 0.5 of the view's own width and height turns the image about its centre; the
		// linear interpolator and infinite repeats give a steady turn of 360 degrees every 1000
		// ms.
		animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);

		progressView = new ImageView(getContext());
		progressView.setImageResource(R.drawable.shape_page_loading_progress);
		// Width and height of 120 pass through UITools.XW and UITools.XH before the image is
		// added.
		addView(progressView, UITools.XW(120), UITools.XH(120));
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// INVISIBLE and GONE both take the else branch, so a hidden widget always drops the
		// rotation.
		if (visibility == View.VISIBLE) {
			progressView.setAnimation(animation);
		} else {
			progressView.clearAnimation();
		}
	}
}
