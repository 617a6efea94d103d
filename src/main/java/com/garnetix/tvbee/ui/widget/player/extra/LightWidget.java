/*
 * Builds a rounded translucent box with a brightness icon stacked above a percentage label, both
 * centred; callers push new values through refreshLight.
 */
package com.garnetix.tvbee.ui.widget.player.extra;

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
        // Corner radius is UITools.dip2px of 5, and the fill is black at 0x99 alpha.
        UITools.setBackgroundDrawable(this, DrawableTools.buildRoundRectDrawable(UITools.dip2px(getContext(), 5), 0x99000000));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView mIconImage = new ImageView(getContext());
        mIconImage.setImageResource(R.drawable.brightness);
        addView(mIconImage);
        mBrightnessTextView = new TextView(getContext());
        mBrightnessTextView.setTextColor(0xffffffff);
        addView(mBrightnessTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
    /**
     * Appends a percent sign to the value as given, e.g. 40 shows 40%; no clamping or rounding
     * happens here.
     */
    public void refreshLight(int light) {
        mBrightnessTextView.setText(light + "%");
    }
}
