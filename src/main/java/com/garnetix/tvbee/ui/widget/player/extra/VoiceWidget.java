/*
 * Builds a rounded translucent box with a volume icon stacked above a percentage label, both
 * centred; callers push new values through refreshVoice.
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

public class VoiceWidget extends LinearLayout {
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
        // Corner radius is UITools.dip2px of 5, and the fill is black at 0x99 alpha.
        UITools.setBackgroundDrawable(this, DrawableTools.buildRoundRectDrawable(UITools
                .dip2px(getContext(), 5), 0x99000000));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView mIconImage = new ImageView(getContext());
        mIconImage.setImageResource(R.drawable.volume);
        addView(mIconImage);
        mVolumeTextView = new TextView(getContext());
        mVolumeTextView.setTextColor(0xffffffff);
        addView(mVolumeTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Appends a percent sign to the value as given, e.g. 75 shows 75%; no clamping or rounding
     * happens here.
     */
    public void refreshVoice(int volume) {
        mVolumeTextView.setText(volume + "%");
    }
}
