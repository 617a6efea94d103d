/*
 * Plays a fixed live HLS stream in a VideoView next to a room's PlayWidget on one screen, and
 * swaps their sizes when the orientation changes. In landscape the PlayWidget container fills the
 * screen and the video container shrinks to a bottom-right box; in portrait it is the reverse.
 * Lifecycle callbacks pause the video, then start or resume it again.
 */
package com.garnetix.tvbee.android.ui.act.liveroom.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.widget.player.PlayWidget;
import com.garnetix.tvbee.android.util.Logger;

public class TestActi extends AppCompatActivity {
	private VideoView videoView;
	/**
	 * Containers wrapping the video and the widget; onConfigurationChanged resizes these through
	 * their layout params.
	 */
	private LinearLayout VideoView01;
	private LinearLayout PlayWidget01;
	private PlayWidget mPlayWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		VideoView01 = (LinearLayout) findViewById(R.id.VideoView01);
		PlayWidget01 = (LinearLayout) findViewById(R.id.PlayWidget01);
		videoView = (VideoView) findViewById(R.id.VideoView);
		videoView.setVideoPath("http://203.0.113.10:8088/000000001001/201600020014/index.m3u8");
		// Both z-order calls only take effect before the surface is attached to the window, which
		// is why they run here; they lift the video surface above the rest of the window.
		videoView.setZOrderOnTop(true);
		videoView.setZOrderMediaOverlay(true);
		videoView.start();

		mPlayWidget = (PlayWidget) findViewById(R.id.PlayWidget);
		mPlayWidget.setDrawTop(true);
		mPlayWidget.setData("226");  //房间 id
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			Logger.i("test", "横屏");
			// The casts assume both containers sit directly inside a FrameLayout in activity_test;
			// any other parent type makes this throw ClassCastException.
			FrameLayout.LayoutParams PlayWidgetlp = (FrameLayout.LayoutParams) PlayWidget01.getLayoutParams();
			PlayWidgetlp.gravity = Gravity.CENTER;
			PlayWidgetlp.height = FrameLayout.LayoutParams.MATCH_PARENT;
			PlayWidgetlp.width = FrameLayout.LayoutParams.MATCH_PARENT;

			FrameLayout.LayoutParams VideoViewlp = (FrameLayout.LayoutParams) VideoView01.getLayoutParams();
			VideoViewlp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			// A fixed 180x100 dp box anchored to the bottom-right, converted to pixels for the
			// screen density.
			VideoViewlp.height = UITools.dip2px(this, 100);
			VideoViewlp.width = UITools.dip2px(this, 180);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			Logger.i("test", "竖屏");
			FrameLayout.LayoutParams VideoViewlp = (FrameLayout.LayoutParams) VideoView01.getLayoutParams();
			VideoViewlp.gravity = Gravity.CENTER;
			VideoViewlp.height = FrameLayout.LayoutParams.MATCH_PARENT;
			VideoViewlp.width = FrameLayout.LayoutParams.MATCH_PARENT;

			FrameLayout.LayoutParams PlayWidgetlp = (FrameLayout.LayoutParams) PlayWidget01.getLayoutParams();
			PlayWidgetlp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			PlayWidgetlp.height = UITools.dip2px(this, 100);
			PlayWidgetlp.width = UITools.dip2px(this, 180);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.pause();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (videoView != null) {
			videoView.start();
		}
	}

	/**
	 * onStart runs before onResume, so coming back from the background calls start() and then
	 * resume() on the same view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (videoView != null) {
			videoView.resume();
		}
	}
}
