/*
 * A rounded, translucent black badge that shows a volume icon above a percentage. refreshVoice
 * replaces the text.
 */
package com.garnetix.tvbee.ui.widget.player.controller.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.tools.DrawableTools;
import com.garnetix.tvbee.tools.UITools;

public class VoiceWidget extends LinearLayout {

	public VoiceWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public VoiceWidget(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Created in initViews, which both constructors call, so refreshVoice can be used as soon as
	 * the widget exists.
	 */
	TextView mVolumeTextView;

	private void initViews() {
		// Background is a round rectangle with a 5dp corner radius in translucent black (0x99
		// alpha).
		UITools.setBackgroundDrawable(
				this,
				DrawableTools.buildRoundRectDrawable(
						UITools.dip2px(getContext(), 5), 0x99000000));

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		ImageView mIconImage = new ImageView(getContext());
		mIconImage.setImageResource(R.drawable.volume);
		addView(mIconImage);

		mVolumeTextView = new TextView(getContext());
		mVolumeTextView.setTextColor(0xffffffff);
		addView(mVolumeTextView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Shows the value exactly as given with a percent sign, for example 75 becomes "75%". The
	 * value is not clamped.
	 */
	public void refreshVoice(int value) {
		mVolumeTextView.setText(value + "%");
	}
}
