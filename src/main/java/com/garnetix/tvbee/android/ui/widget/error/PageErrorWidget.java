/*
 * Generic error view for failures that are not 4xx or 5xx HTTP errors. It builds its content in
 * code rather than from a layout: a vertical, centred column with a 64dp placeholder image above a
 * fixed retry prompt. Tapping anywhere on it notifies its own nested OnEventListener, not
 * PageErrorListener.
 */
package com.garnetix.tvbee.android.ui.widget.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.util.FrescoUtils;

public class PageErrorWidget extends LinearLayout implements IErrorWidget, View.OnClickListener {

    /**
     * Set through setOnEventListener; stays null until then, and clicks are ignored while it is
     * null.
     */
    private OnEventListener mOnEventListener;

    public PageErrorWidget(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PageErrorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PageErrorWidget(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // A transparent background lets whatever lies behind the widget show through.
        setBackgroundResource(android.R.color.transparent);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);

        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        // The image is sized in dp converted to pixels, so it stays the same physical size across
        // screen densities.
        addView(simpleDraweeView, UITools.dip2px(getContext(),64), UITools.dip2px(getContext(),64));
        FrescoUtils.setDraweeViewRes(simpleDraweeView, R.drawable.nodata);

        TextView textView = new TextView(getContext());
        // Only the right edge gets padding; left, top and bottom stay zero.
        textView.setPadding(0, 0, UITools.XH(35), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.common_black_4a));
        // The prompt text is fixed in code, not read from a string resource.
        textView.setText("页面暂无数据,请重试...");
        // Added after the image, so the vertical orientation places the text below it.
        addView(textView);
    }

    @Override
    public void onClick(View v) {
        if (mOnEventListener != null) {
            mOnEventListener.onClick();
        }
    }

    @Override
    public void setErrorBean(Object errorBean) {
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.mOnEventListener = onEventListener;
    }

    @Override
    public void from(Class<?> activityClazz) {

    }

    @Override
    public void setException(Exception exception) {

    }

    /**
     * Click callback specific to this widget, kept separate from PageErrorListener.
     */
    public interface OnEventListener {
        void onClick();
    }
}
