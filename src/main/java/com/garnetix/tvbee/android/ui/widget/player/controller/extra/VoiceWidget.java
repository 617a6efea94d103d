/*
 * Volume indicator: a rounded background holding an icon above a white percentage label. The
 * caller pushes each new value through refreshVoice, and the label stays empty until the first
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
 * 音量Widget
 *
 */
public class VoiceWidget extends LinearLayout {

    /**
     * Label rewritten on every refreshVoice call.
     */
    TextView mVolumeTextView;

    public VoiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VoiceWidget(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        UITools.setBackgroundDrawable(this,
                DrawableTools.buildRoundRectDrawable(UITools.dip2px(getContext(), 5), 0x99000000));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        ImageView mIconImage = new ImageView(getContext());
        mIconImage.setImageResource(R.drawable.player_extra_volume);
        addView(mIconImage);

        mVolumeTextView = new TextView(getContext());
        mVolumeTextView.setTextColor(Color.WHITE);
        addView(mVolumeTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Appends "%" to the number as given, with no range check: 40 shows "40%" and -5 shows "-5%".
     */
    public void refreshVoice(int voice) {
        mVolumeTextView.setText(voice + "%");
    }
}
