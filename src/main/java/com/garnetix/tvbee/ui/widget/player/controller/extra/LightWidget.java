/*
 * A rounded, translucent black badge that shows a brightness icon above a percentage. refreshLight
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

public class LightWidget extends LinearLayout {

	public LightWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LightWidget(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Created in initViews, which both constructors call, so refreshLight can be used as soon as
	 * the widget exists.
	 */
	TextView mBrightnessTextView;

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
		mIconImage.setImageResource(R.drawable.brightness);
		addView(mIconImage);

		mBrightnessTextView = new TextView(getContext());
		mBrightnessTextView.setTextColor(0xffffffff);
		addView(mBrightnessTextView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Shows the value exactly as given with a percent sign, for example 40 becomes "40%". The
	 * value is not clamped.
	 */
	public void refreshLight(int value) {
		mBrightnessTextView.setText(value + "%");
	}
}
