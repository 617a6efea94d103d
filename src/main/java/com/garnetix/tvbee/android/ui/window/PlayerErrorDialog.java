/*
 * A playback-error dialog whose content is a single black-toned TextView, centered with horizontal
 * margins, with text set through setData.
 */
package com.garnetix.tvbee.android.ui.window;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.UITools;

/**
 *
 * 播放失败窗体
 *
 *
 */
public class PlayerErrorDialog extends AbsDialogInformation {

    public PlayerErrorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PlayerErrorDialog(Context context, int theme) {
        super(context, theme);
    }

    public PlayerErrorDialog(Context context) {
        super(context);
    }

    /**
     * Assigned in buildContentView, so setData can only be called after the content view has been
     * built.
     */
    private TextView textView;

    @Override
    public View buildContentView(RelativeLayout rootView) {
        textView = new TextView(rootView.getContext());
        textView.setTextColor(rootView.getResources().getColor(R.color.common_black_3));
        return textView;
    }

    @Override
    protected FrameLayout.LayoutParams buildContentLayoutParams() {
        // Full width minus getMarginWidth on both sides, with height wrapping the text and the
        // view centered in its frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getMarginWidth(), 0, getMarginWidth(), 0);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public void setData(CharSequence text) {
        textView.setText(text);
    }

    public void setData(int textResource) {
        // The resource id is resolved to a string through the dialog's own context.
        textView.setText(getContext().getResources().getString(textResource));
    }

    @Override
    protected int getMarginTop() {
        return UITools.XH(400);
    }
}
