/*
 * Home-page carousel of SlideBean items, built by filling in the AbsCarouseWidget hooks. It turns
 * on auto-rotation and uses a MyViewPager with a fixed scroll duration. The caption and indicator
 * bar is pinned to the bottom, and each slide is a Fresco image view. Tapping a slide does
 * nothing.
 */
package com.garnetix.tvbee.android.ui.widget.itemview.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.android.logic.api.beans.home.SlideBean;
import com.garnetix.tvbee.android.ui.view.viewpage.MyViewPager;
import com.garnetix.tvbee.android.ui.widget.carouse.AbsCarouseWidget;
import com.garnetix.tvbee.android.ui.widget.carouse.IPageChange;
import com.garnetix.tvbee.android.util.FrescoUtils;

public class HomeCarouselItemView extends AbsCarouseWidget<SlideBean> {

	public HomeCarouselItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeCarouselItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeCarouselItemView(Context context) {
		super(context);
	}

	@Override
	protected void initConfig() {
		setAutoCarouseEnable(true);
	}

	@Override
	protected ViewPager buildViewPager() {
		MyViewPager mViewPager = new MyViewPager(getContext());
		// The duration factor of 1 leaves the fixed scroll duration set next unscaled.
		mViewPager.setScrollDurationFactor(1d);
		mViewPager.setScrollDuration(800);
		return mViewPager;
	}

	@Override
	protected IPageChange buildIndicatorWidget() {
		return new CustomHomeIndicatorWidget(getContext());
	}

	@Override
	protected FrameLayout.LayoutParams buildCustomWidgetParams() {
		// Full width and wrapped height at bottom gravity lay the caption bar over the lower edge
		// of the images.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		return lp;
	}

	@Override
	protected View buildPagerItemView(int position,SlideBean carousel) {
		SimpleDraweeView imageLoader = new SimpleDraweeView(getContext());
		// FIT_XY stretches each picture to fill the page without keeping its aspect ratio. A fade
		// duration of 0 makes the image appear as soon as it loads, with no fade-in.
		imageLoader.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
		imageLoader.getHierarchy().setFadeDuration(0);
		FrescoUtils.setDraweeViewUri(imageLoader, carousel.getSlide_picture());
		return imageLoader;
	}

	/**
	 * Left empty, so tapping a slide has no effect.
	 */
	@Override
	protected void onItemClickListener(SlideBean bean) {
	}

}
