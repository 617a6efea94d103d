/*
 * Brightness indicator: a rounded background holding an icon above a white percentage label. The
 * caller pushes each new value through refreshLight, and the label stays empty until the first
 * call.
 */
package com.garnetix.tvbee.android.ui.widget.player.controller.extra;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.DrawableTools;
import com.garnetix.tvbee.android.tools.UITools;

/**
 * 亮度提示
 *
 */
public class LightWidget extends LinearLayout {

    /**
     * Label rewritten on every refreshLight call.
     */
    TextView mBrightnessTextView;

    public LightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LightWidget(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        UITools.setBackgroundDrawable(this,
                DrawableTools.buildRoundRectDrawable(UITools.dip2px(getContext(), 5), 0x99000000));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        ImageView mIconImage = new ImageView(getContext());
        mIconImage.setImageResource(R.drawable.player_extra_brightness);
        addView(mIconImage);

        mBrightnessTextView = new TextView(getContext());
        mBrightnessTextView.setTextColor(Color.WHITE);
        addView(mBrightnessTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Appends "%" to the number as given, with no clamping: 75 shows "75%" and 130 shows "130%".
     */
    public void refreshLight(int light) {
        mBrightnessTextView.setText(light + "%");
    }
}
