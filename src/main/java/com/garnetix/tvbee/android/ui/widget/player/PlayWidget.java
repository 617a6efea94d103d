/*
 * Channel detail player. setData fetches the channel detail, and GetDetailCallback turns its
 * routes into a MediaBean through MediaUtils. setPlayData then starts route 0 on the shared
 * MediaPlayerProvider. On a player error the failed route is reported to the server and the next
 * route is tried. Once no valid route is left, the full-size "tap to reload" overlay appears, and
 * tapping it fetches the detail again. mDefaultPlayIndex is shared by playIndex, error handling
 * and the surface callbacks, so a recreated surface resumes the current route.
 */
package com.garnetix.tvbee.android.ui.widget.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.DefaultStringCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ChannelDetailBean;
import com.garnetix.tvbee.android.logic.api.beans.HistoryBean;
import com.garnetix.tvbee.android.logic.media.MediaPlayerProvider;
import com.garnetix.tvbee.android.logic.media.domain.PlayerBean;
import com.garnetix.tvbee.android.logic.service.MediaHistoryService;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaChildBean;
import com.garnetix.tvbee.android.util.Logger;

/**
 * 描述：详情页-视频播放自定义组件
 */
public class PlayWidget extends AbsPlayerWidget {
	/**
	 * Child i of this MediaBean is built from route i of mChannelDetailBean, so one index selects
	 * both.
	 */
	private MediaBean mMediaBean;
	private ChannelDetailBean mChannelDetailBean;
	private TextView playErrorView;				//播放失败显示view
	private String mChannelId;					//当前播放频道id
	private ProgressBar mProgressBar;			//视频播放缓冲数据 加载  动画

	/**
	 * Index of the route being played. It is stored even when out of range, and the error handler
	 * uses it to choose the next route.
	 */
	private int mDefaultPlayIndex = 0;			// 轮询播放路线索引
	/**
	 * Set true only in init and cleared by releaseTv. After release, this widget starts no new
	 * playback and ignores late detail responses.
	 */
	private boolean isPlay;                     // 控制播放

	public PlayWidget(Context context) {
		super(context);
		init();
	}

	public PlayWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PlayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	// 销毁播放
	public void releaseTv(){
		// The flag is cleared before releasing the player, so a later surfaceCreated or detail
		// response cannot start playback again.
		isPlay = false;
		MediaPlayerProvider.getInstance().release();
	}

	/**
	 * 初始化 播放相关组件
	 */
	private void init() {
		isPlay =true;

		/******************************配置 缓冲数据加载**************************************/
		FrameLayout.LayoutParams pgLp = new FrameLayout.LayoutParams(UITools.dip2px(getContext(), 40),
				UITools.dip2px(getContext(), 20));
		pgLp.gravity = Gravity.CENTER;
		mProgressBar = new ProgressBar(getContext());
		// Hidden at first; it shows while a detail request is in flight and while the player
		// reports loading or buffering.
		mProgressBar.setVisibility(INVISIBLE);
		mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading));
		addView(mProgressBar, pgLp);
		/********************************配置播放失败提示*************************************/
		FrameLayout.LayoutParams errorLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		playErrorView = new TextView(getContext());
		playErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty id means setData got no usable id, so the tap does nothing. Otherwise
				// the overlay is hidden and made unclickable until a new failure turns it back on,
				// and the new callback shows the spinner.
				if (!mChannelId.equals("")) {
					GlobalApiTask.getChannelDetail(mChannelId, new GetDetailCallback());
					playErrorView.setClickable(false);
					playErrorView.setVisibility(View.INVISIBLE);
				}
			}
		});
		playErrorView.setTag("playErrorView");
		playErrorView.setBackgroundColor(getResources().getColor(R.color.common_black_0));
		playErrorView.setTextColor(getResources().getColor(R.color.common_white));
		playErrorView.setText("点击重新加载");
		playErrorView.setTextSize(12);
		playErrorView.setGravity(Gravity.CENTER);
		// The overlay starts hidden and unclickable; only the failure paths turn it on.
		playErrorView.setClickable(false);
		playErrorView.setVisibility(View.INVISIBLE);
		addView(playErrorView, errorLp);
	}

	/**
	 * 请求频道数据
	 * @param channelId
	 */
	public void setData(String channelId) {
		// The id is reset first, so an invalid id also stops the overlay from reloading the
		// previous channel.
		mChannelId = "";
		if (channelId == null || channelId.equals("")) {
			return;
		}
		mChannelId = channelId;
		GlobalApiTask.getChannelDetail(channelId, new GetDetailCallback());
	}

	/**
	 * 设置播放数据
	 * @param bean
	 * @param _detail 	频道详细数据
     */
	public void setPlayData(MediaBean bean, ChannelDetailBean _detail) {
		mMediaBean = bean;
		mChannelDetailBean = _detail;
		// Each new data set starts again from route 0, discarding the previous route index.
		playIndex(0);
	}

	/********************************播放状态 刷新***************************************************/

	@Override
	protected void refreshPrepareUi(boolean flag) {

	}

	@Override
	protected void refreshLoaingUi(boolean isLoading, int kbs) {
		// kbs is not shown; only the loading flag controls the spinner.
		if (isLoading) {
			mProgressBar.setVisibility(VISIBLE);
		} else {
			mProgressBar.setVisibility(INVISIBLE);
		}
	}

	@Override
	protected void refreshInfoUi(int info) {
		// Any info code other than buffering start hides the spinner, including buffering end.
		if (info == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			mProgressBar.setVisibility(VISIBLE);
		} else {
			mProgressBar.setVisibility(INVISIBLE);
		}
	}

	@Override
	protected void refreshErrorWidget(int code,String ext) {
		// Without detail data an error does nothing and no overlay appears. For example, with 3
		// routes, a failure on route 2 reports route 2 and calls playIndex(3); 3 is out of range,
		// so the overlay is shown. If a route lookup here throws, such as when the route list is
		// null, the catch shows the overlay.
		if(mChannelDetailBean != null){
			try {
				Logger.i("播放失败　上报服务器  错误的线路ID"+mChannelDetailBean.getRoute().get(mDefaultPlayIndex).getChannel_route_id()+"错误播放地址　　＝＝　"+mChannelDetailBean.getRoute().get(mDefaultPlayIndex).getChannel_route_url());
				//本次的线路不能正常播放，上报服务器
				sendRoutLog(mChannelDetailBean.getRoute().get(mDefaultPlayIndex).getChannel_route_id(),mChannelDetailBean.getRoute().get(mDefaultPlayIndex).getChannel_id());
					mDefaultPlayIndex = mDefaultPlayIndex + 1;
					playIndex(mDefaultPlayIndex);
			} catch (Exception e) {

				playErrorView.setClickable(true);
				playErrorView.setVisibility(View.VISIBLE);

			}
		}

	}

	/**
	 * 开始播放   根据轮询 线路id
	 * @param index
	 */
	public void playIndex(int index) {
		mDefaultPlayIndex = index;
		// The range check also covers an empty route list, because MediaUtils returns null for it.
		if (mMediaBean != null && mMediaBean.getChildList() != null && index >= 0 && index < mMediaBean.getChildList().size()) {
			MediaChildBean mMediaChildBean = mMediaBean.getChildList().get(index);
			// The route's scan type is applied to the surface before playback starts.
			refreshMediaSurfaceScanType(mMediaChildBean.getScanType());
			startPlay(mDefaultPlayIndex, mMediaBean);
		} else {
			playErrorView.setClickable(true);
			playErrorView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 开始播放
	 * @param index
	 * @param mMediaBean
     */
	private void startPlay(int index, MediaBean mMediaBean) {
		// Every start goes through this check, so nothing plays after releaseTv.
		if (isPlay) {
			MediaPlayerProvider.getInstance().play(PlayWidget.this, buildPlayerBean(index, mMediaBean));
		}
	}

	public void setMute(boolean mute){
		MediaPlayerProvider.getInstance().setMute(mute);
	}

	/**************************************surface状态回调***************************************************/

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The provider gets the bean for the current route. That bean has no URL when the index or
		// media is not valid.
		MediaPlayerProvider.getInstance().surfaceRelease(PlayWidget.this, buildPlayerBean(mDefaultPlayIndex, mMediaBean));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// When the surface comes back it replays the route that was current, not route 0.
		startPlay(mDefaultPlayIndex, mMediaBean);
	}

	/********************************************************************************************************/


	/************************************服务器数据请求和回调**********************************************************/
	private class GetDetailCallback extends DefaultDecodeCallbackImp {

		/**
		 * Creating a callback shows the spinner, so both the first request and a reload show
		 * loading at once. The spinner is hidden again by the loading or info hooks, or by the
		 * failure paths.
		 */
		public GetDetailCallback() {
			mProgressBar.setVisibility(VISIBLE);
		}

		@Override
		public void onSuccess(JSONObject jsonObj) {
			// Responses that arrive after releaseTv are dropped.
			if (isPlay) {
				Logger.i("--->UN 获取频道详情：" + jsonObj);
				// The detail is parsed from the response's "data" field.
				ChannelDetailBean _detail = JSON.parseObject(jsonObj.getString("data"), ChannelDetailBean.class);
				if (_detail != null) {
					MediaBean _media = new MediaBean();
					// A missing channel or name gives an empty title, and a missing id falls back
					// to "0".
					_media.setTitle(_detail.getChannel() == null || _detail
							.getChannel().getChannel_name() == null ? "" : _detail
							.getChannel().getChannel_name());
					_media.setChannelId(_detail.getChannel() == null || _detail
							.getChannel().getChannel_id() == null ? "0" : _detail
							.getChannel().getChannel_id());

					_media.setChildList(MediaUtils.buildMediaBeans(_detail
							.getRoute()));
					// Playback starts before history is saved. History and the watching report are
					// sent only when the detail includes a channel.
					setPlayData(_media, _detail);
					if(_detail.getChannel() != null){
						HistoryBean bean = new HistoryBean();
						bean.setChannelId(_detail.getChannel().getChannel_id());
						bean.setName(_detail.getChannel().getChannel_name());
						bean.setImage(_detail.getChannel().getChannel_picurl());
						bean.setTime(System.currentTimeMillis());
						MediaHistoryService.getInstance().add(bean);
						// 收看上报
						GlobalApiTask.sendUserWatching(_detail.getChannel().getChannel_id(), PreferenceTools.getInstance().readPreferences("l_gps_x", "0"), PreferenceTools.getInstance().readPreferences("l_gps_y", "0"));
					}
				} else {
					// A response with no parsable detail ends loading and offers the reload
					// overlay.
					mProgressBar.setVisibility(INVISIBLE);
					playErrorView.setClickable(true);
					playErrorView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// A failed request hides the spinner and offers the reload overlay.
			mProgressBar.setVisibility(INVISIBLE);
			playErrorView.setClickable(true);
			playErrorView.setVisibility(View.VISIBLE);
		}
	}


	/************************准备视频播放所需数据****************************************************************************************/
	private PlayerBean buildPlayerBean(int index, MediaBean media) {
		PlayerBean _bean = new PlayerBean();
		if (media != null && media.getChildList() != null && index >= 0 && index < media.getChildList().size()) {
			_bean.setUrl(media.getChildList().get(index).getUrl());
		}
		return _bean;
	}

	/**
	 * 上报服务器  错误的线路id
	 */
	public void sendRoutLog(final String channel_route_id,final String channel_id){
		GlobalApiTask.sendRouteLog(channel_route_id, channel_id, new DefaultStringCallbackImp(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Logger.i("错误线路上报成功"+result);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				Logger.i("错误线路上报失败");
			}
		});
	}
}
