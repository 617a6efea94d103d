/*
 * Hosts a channel's video surface with a loading image, a PlayerControllerWidget and a centred
 * progress bar, and starts the chosen route through MediaPlayerProvider. Surface creation plays
 * the route at mDefaultPlayIndex and surface destruction releases it. Player callbacks drive the
 * controller's timeouts: loading arms a 15 s route switch, buffering start a 10 s retry, and an
 * error reports the route and switches at once. The controller calls back playIndex, which stores
 * the index and restarts playback.
 */
package com.garnetix.tvbee.android.ui.widget.player.controller;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ChannelDetailBean;
import com.garnetix.tvbee.android.logic.media.MediaPlayerProvider;
import com.garnetix.tvbee.android.logic.media.domain.PlayerBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.widget.player.AbsPlayerWidget;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.util.FrescoUtils;
import com.garnetix.tvbee.android.util.Logger;

/***
 * 视频播放器
 * 
 */
public class VideoPlayerWidget extends AbsPlayerWidget implements PlayerControllerWidget.OnExtraUriEventListener {

	// 全屏的播放控制器
	private PlayerControllerWidget mLandscapeControllerWidget;
	// 数据
	private MediaBean mMediaBean;
	/**
	 * Its route list is read at mDefaultPlayIndex when an error reports the failing route.
	 */
	private ChannelDetailBean mChannelDetailBean;
	// 默认播放的URI序列
	private int mDefaultPlayIndex=0;

	// 遮罩层
	private SimpleDraweeView mImageView;

	private ProgressBar mProgressBar;

	public VideoPlayerWidget(Context context) {
		super(context);
		initViews();
	}

	protected void initViews() {
		setDrawTop(false);
		setId(R.id.player_landscape_view_group_media_widget);

		MediaPlayerProvider.getInstance().setMute(false);

		// Children are added as image, controller, then progress bar, so the spinner draws above
		// the controls and the image below them.
		mImageView = new SimpleDraweeView(getContext());
		mImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
		addView(mImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		FrescoUtils.setDraweeViewRes(mImageView, R.drawable.player_loading_bkg);

		// 全屏
		mLandscapeControllerWidget = new PlayerControllerWidget(getContext());
		// Route changes chosen in or triggered by the controller come back to this widget's
		// playIndex.
		mLandscapeControllerWidget.setOnExtraUriEventListener(this);
		addView(mLandscapeControllerWidget);
		
		// The spinner is 70 by 35 dp, converted to pixels, and centred.
		FrameLayout.LayoutParams pgLp = new FrameLayout.LayoutParams(UITools.dip2px(getContext(),70.0f), UITools.dip2px(getContext(),35.0f));
		pgLp.gravity = Gravity.CENTER;
		
		mProgressBar = new ProgressBar(getContext());
		mProgressBar.setVisibility(View.INVISIBLE);
		mProgressBar.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.loading));
		addView(mProgressBar,pgLp);
	}

	/**
	 * 设置播放数据
	 *
	 * @param bean
	 * @param detail
	 */
	public void setData(MediaBean bean,ChannelDetailBean detail) {
		// The controller's setData calls back playIndex(0) for a non-empty bean, which is what
		// starts playback here.
		this.mMediaBean = bean;
		mChannelDetailBean=detail;
		if(mLandscapeControllerWidget!=null){
			mLandscapeControllerWidget.setData(bean,detail);
		}
	}

	private PlayerBean buildPlayerBean(int index, MediaBean media) {
		PlayerBean _bean = new PlayerBean();
		// A missing list or an out-of-range index yields a bean with no URL set instead of
		// throwing.
		if (media != null && media.getChildList() != null && index >= 0 && index < media.getChildList().size()) {
			_bean.setUrl(media.getChildList().get(index).getUrl());
		}

		return _bean;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases with the same index and media used to start playback.
		MediaPlayerProvider.getInstance().surfaceRelease(this, buildPlayerBean(mDefaultPlayIndex, mMediaBean));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPlay(mDefaultPlayIndex, mMediaBean);
	}

	/** 刷新播放进度 **/
	@Override
	protected void refreshPorgress(int position, int duration) {
		if (mLandscapeControllerWidget != null && mLandscapeControllerWidget.getVisibility() == View.VISIBLE) {
			mLandscapeControllerWidget.refreshProgress(position, duration);
		}
	}

	@Override
	protected void refreshPrepareUi(boolean showBeforeSurfaceSize) {
		if (showBeforeSurfaceSize) {
			// The loading image is cleared and removed only when the flag is true; with false it
			// stays.
			mImageView.setImageResource(0);
			mImageView.setVisibility(View.GONE);
		}
	}

	/** 刷新loading的控件 **/
	@Override
	protected void refreshLoaingUi(boolean loaing, int loadingkpss) {
		if (loaing) {
			mProgressBar.setVisibility(View.VISIBLE);
			// If loading lasts 15 seconds, the controller reports this route and moves to the
			// next.
			mLandscapeControllerWidget.startForwardTimer(15000,PlayerControllerWidget.INIT_MSG_SWITCH_URI);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
			stopForwardTimer();
		}
	}

	@Override
	public void playIndex(int index) {
		mDefaultPlayIndex = index;
		// The scan type is applied only for a valid index; playback is started either way.
		if (mMediaBean != null && mMediaBean.getChildList() != null && index >= 0 && index < mMediaBean.getChildList().size()) {
			// 重设视频的比例显示
			refreshMediaSurfaceScanType(mMediaBean.getChildList().get(index).getScanType());
		}
		startPlay(mDefaultPlayIndex, mMediaBean);
	}

	@Override
	public void finishActivity() {
		stopForwardTimer();
	}


	@Override
	protected void refreshErrorWidget(int errCode, String cause) {
		// Reads the detail's route list with the same index as the media child list, then
		// SwitchUri plays the next route or shows the dialog.
		mLandscapeControllerWidget.sendRoutLog(mChannelDetailBean.getRoute().get(mDefaultPlayIndex).getChannel_route_id(),mChannelDetailBean.getRoute().get(mDefaultPlayIndex).getChannel_id());
		mLandscapeControllerWidget.SwitchUri(false);
	}

	@Override
	protected void refreshInfoUi(int what) {
		Logger.i("缓冲.............. == " + what);
		if(what==MediaPlayer.MEDIA_INFO_BUFFERING_START){
			mProgressBar.setVisibility(View.VISIBLE);
			// If buffering lasts 10 seconds, the controller retries this route, up to its retry
			// limit.
			mLandscapeControllerWidget.startForwardTimer(10000,PlayerControllerWidget.MSG_SWITCH_URI);
		}else{
			// Any other info code ends buffering: the timeout is cancelled and the retry count
			// reset, so the next stall gets three retries again.
			mProgressBar.setVisibility(View.INVISIBLE);
			stopForwardTimer();
			mLandscapeControllerWidget.setCount(0);
		}
	}

	private void SignOut() {
		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

	private void startPlay(int defaultPlayIndex, MediaBean bean) {
		MediaPlayerProvider.getInstance().play(VideoPlayerWidget.this, buildPlayerBean(defaultPlayIndex, bean));
	}
	public void stopForwardTimer(){
		mLandscapeControllerWidget.stopForwardTimer();
	}

}
