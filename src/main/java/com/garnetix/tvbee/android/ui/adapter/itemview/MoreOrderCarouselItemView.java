/*
 * A banner carousel for the order page, built on AbsCarouseWidget. This subclass supplies the
 * hooks for auto paging, the pager with its animation timing, the indicator widget and its layout,
 * one image per slide, and click routing. A click dispatches on slide_type: "1" opens the player,
 * "3" opens a web page, "5" opens reservation detail for a result, and "6" opens the redemption
 * flow. Any other type, or a null bean, does nothing. Every launch casts the context to
 * AbsBaseActivity without a check, so the widget needs such a context.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.logic.api.beans.home.SlideBean;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.LotteryAct;
import com.garnetix.tvbee.android.ui.act.ReserveDetailAct;
import com.garnetix.tvbee.android.ui.act.WebviewActivity;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.ui.view.viewpage.MyViewPager;
import com.garnetix.tvbee.android.ui.widget.carouse.AbsCarouseWidget;
import com.garnetix.tvbee.android.ui.widget.carouse.IPageChange;
import com.garnetix.tvbee.android.ui.widget.itemview.home.CustomHomeIndicatorWidget;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.ui.window.LotteryDialog;
import com.garnetix.tvbee.android.util.FrescoUtils;

/**
 *  轮播图组件
 * 
 */
public class MoreOrderCarouselItemView extends AbsCarouseWidget<SlideBean> {

	public MoreOrderCarouselItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MoreOrderCarouselItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoreOrderCarouselItemView(Context context) {
		super(context);
	}

	@Override
	protected void initConfig() {
		// Enables automatic page advancing in the base widget.
		setAutoCarouseEnable(true);
	}

	@Override
	protected ViewPager buildViewPager() {
		MyViewPager mViewPager = new MyViewPager(getContext());
		mViewPager.setScrollDurationFactor(1d);// 设置页面切换动画速率系数
		mViewPager.setScrollDuration(800);// 设置page动画时长
		return mViewPager;
	}

	@Override
	protected IPageChange buildIndicatorWidget() {
		return new CustomHomeIndicatorWidget(getContext());
	}

	@Override
	protected FrameLayout.LayoutParams buildCustomWidgetParams() {
		// Full width and wrapping height, anchored to the bottom center of the carousel frame.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
		return lp;
	}

	@Override
	protected View buildPagerItemView(int position, SlideBean carousel) {
		// A new image view is created for each page. FIT_XY stretches the picture to fill the page
		// regardless of aspect ratio, and a fade duration of 0 shows it without a fade-in.
		SimpleDraweeView imageLoader = new SimpleDraweeView(getContext());
		imageLoader.getHierarchy().setActualImageScaleType(
				ScalingUtils.ScaleType.FIT_XY);
		imageLoader.getHierarchy().setFadeDuration(0);
		FrescoUtils.setDraweeViewUri(imageLoader, carousel.getSlide_picture());
		return imageLoader;
	}

	@Override
	protected void onItemClickListener(SlideBean bean) {
		if (bean != null) {
			// The type is compared as a string using "1".equals(...), so a null type matches no
			// branch and the click is ignored.
			String advType = bean.getSlide_type();
			if ("1".equals(advType)) {// 播放频道页面
				// The channel slide is mapped to a MediaBean that uses the slide title as the
				// player title.
				Intent intent = new Intent();
				MediaBean _bean = new MediaBean();
				_bean.setTitle(bean.getSlide_title());
				_bean.setChannelId(bean.getChannel_id());
				intent.putExtra("media", _bean);
				((AbsBaseActivity) getContext()).jump2Act(
						MediaPlayerAct.class, intent);

			} else if ("3".equals(advType)) {// H5
				// The web page receives its title and link under the "webview_title" and
				// "webview_url" keys.
				Intent intent = new Intent();
				intent.putExtra("webview_title", bean.getSlide_title());
				intent.putExtra("webview_url", bean.getSlide_link());
				((AbsBaseActivity) getContext()).jump2Act(
						WebviewActivity.class, intent);
			}
			
			else if ("5".equals(advType)) {// 预约页面
				Intent intent = new Intent();
				// Reservation slides build a ProgrameItemBean with pre_type "2", as
				// MoreOrderOtherItemView does.
				ProgrameItemBean _bean = new ProgrameItemBean();
				_bean.setChannel_id(bean.getChannel_id());
				_bean.setPg_id(bean.getPg_id());
				_bean.setPre_type("2");
				intent.putExtra("data", _bean);
				((AbsBaseActivity) getContext()).jump2Act4Result(
						ReserveDetailAct.class, intent, MoreOrderFragment.REQUEST_CODE);

			} else if ("6".equals(advType)) {// 兑换码页面
				// A slide already marked received opens LotteryAct with a fixed code and the share
				// URL. Otherwise a LotteryDialog is shown, bound to the whole slide.
				if(bean.isReceived()){
					Intent intent = new Intent();
					intent.putExtra("00005", 100003);
					intent.putExtra("00006", bean.getShare_url());
					((AbsBaseActivity) getContext()).jump2Act(
							LotteryAct.class, intent);
				} else {
					LotteryDialog dialog = new LotteryDialog(getContext());
					dialog.setSlideBeanData(bean);
				    dialog.show();
				}
			}
		}
	}
}
