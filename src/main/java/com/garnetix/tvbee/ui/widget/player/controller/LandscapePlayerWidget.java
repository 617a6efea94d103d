/*
 * A landscape player that stacks a loading image, a controller overlay and a centred spinner over
 * the inherited media surface. setData supplies a MediaBean whose child list holds the source
 * URLs. When the surface is created, the child at the current index goes to MediaPlayerProvider to
 * play, and when the surface is destroyed the same entry is passed for release. Picking a source
 * in the controller calls playIndex, which moves the index, updates the surface scan type and
 * restarts playback. Player events hide the loading image once prepared, show or hide the spinner,
 * and send progress to the controller.
 */
package com.garnetix.tvbee.ui.widget.player.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.logic.media.MediaPlayerProvider;
import com.garnetix.tvbee.logic.media.domain.PlayerBean;
import com.garnetix.tvbee.tools.UITools;
import com.garnetix.tvbee.ui.widget.player.AbsPlayerWidget;
import com.garnetix.tvbee.ui.widget.player.controller.landscape.LandscapeControllerWidget;
import com.garnetix.tvbee.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.ui.widget.player.domain.MediaChildBean;

public class LandscapePlayerWidget extends AbsPlayerWidget implements
		LandscapeControllerWidget.OnExtraUriEventListener {

	private LandscapeControllerWidget controllerWidget;
	private MediaBean mMediaBean;
	private PlayerBean mPlayerBean;

	private ProgressBar mProgressBar;

	/**
	 * Index into the child list, starting at 0. Play and release both use it, so a release targets
	 * the entry that was last played.
	 */
	private int mDefaultPlayIndex = 0;

	private ImageView mImageView;

	public LandscapePlayerWidget(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Runs after the super constructor has added the surface, so these views draw over it in
	 * order: image, then controller, then spinner.
	 */
	protected void initViews() {
		setId(R.id.player_landscape_view_group_media_widget);
		mImageView = new ImageView(getContext());
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setBackgroundResource(R.drawable.player_loading_bkg);
		addView(mImageView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		controllerWidget = new LandscapeControllerWidget(getContext());
		controllerWidget
				.setOnExtraUriEventListener(LandscapePlayerWidget.this);
		addView(controllerWidget);

		// Spinner is a 48dp square, converted to pixels for the current screen density.
		FrameLayout.LayoutParams pgLp = new LayoutParams(
				UITools.dip2px(getContext(), 48),
				UITools.dip2px(getContext(), 48));
		pgLp.gravity = Gravity.CENTER;
		mProgressBar = new ProgressBar(getContext());
		mProgressBar.setVisibility(View.INVISIBLE);
		mProgressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.loadbar_imgbkg_defaut));
		addView(mProgressBar, pgLp);

	}

	/**
	 * Only stores the bean and passes it to the controller. Playback begins at the next
	 * surfaceCreated or playIndex call, not here.
	 */
	public void setData(MediaBean bean) {
		mMediaBean = bean;
		controllerWidget.setData(bean);
		if (bean != null && bean.getChildList() != null
				&& bean.getChildList().size() == 0) {
		}
	}

	/**
	 * Does no range check, so index must be valid for media's child list.
	 */
	private PlayerBean buildPlayerBean(int index, MediaBean media) {
		PlayerBean _bean = new PlayerBean();
		_bean.setUrl(media.getChildList().get(index).getUrl());
		return _bean;
	}

	/**
	 * True only for a non-null bean with a non-null, empty child list. A null bean or null list
	 * returns false.
	 */
	private boolean isEmptyMedia() {
		return mMediaBean != null && mMediaBean.getChildList() != null
				&& mMediaBean.getChildList().size() == 0;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Skips releasing when there is nothing to play.
		if (isEmptyMedia()) {
			return;
		}
		MediaPlayerProvider.getInstance().surfaceRelease(
				LandscapePlayerWidget.this,
				buildPlayerBean(mDefaultPlayIndex, mMediaBean));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Skips playing when there is nothing to play.
		if (isEmptyMedia()) {
			return;
		}
		MediaPlayerProvider.getInstance().play(LandscapePlayerWidget.this,
				buildPlayerBean(mDefaultPlayIndex, mMediaBean));
	}

	@Override
	protected void refreshPorgress(int current, int total) {
		if (controllerWidget != null) {
			controllerWidget.refreshProgress(current, total);
		}
	}

	@Override
	protected void refreshPrepareUi(boolean flag) {
		// Only a true flag removes the loading image. setImageResource(0) clears its drawable, and
		// GONE frees its space.
		if (flag) {
			mImageView.setImageResource(0);
			mImageView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void refreshLoaingUi(boolean isLoading, int kbs) {
		// INVISIBLE keeps the spinner's place in the layout between loading states.
		if (isLoading) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The index is stored even when out of range. The scan type changes only for a valid index,
	 * and play is called in every case. Example: with three children, playIndex(1) applies child
	 * 1's scan type and plays child 1's URL.
	 */
	@Override
	public void playIndex(int index) {
		mDefaultPlayIndex = index;
		if (mMediaBean != null && mMediaBean.getChildList() != null
				&& index >= 0 && index < mMediaBean.getChildList().size()) {
			refreshMediaSurfaceScanType(mMediaBean.getChildList().get(index)
					.getScanType());
		}
		MediaPlayerProvider.getInstance().play(LandscapePlayerWidget.this,
				buildPlayerBean(mDefaultPlayIndex, mMediaBean));
	}
}
