/*
 * Fallback error panel built in code rather than from a layout: a transparent, centered vertical
 * column holding one hint text. A tap anywhere on it is reported through its own nested
 * OnEventListener, not through PageErrorListener, so callers that build it through the factory
 * must attach that listener separately.
 */
package com.garnetix.tvbee.ui.widget.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.tools.UITools;

public class PageErrorWidget extends LinearLayout implements IErrorWidget, View.OnClickListener {

    private OnEventListener mOnEventListener;

    public PageErrorWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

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
        setBackgroundResource(android.R.color.transparent);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);


        TextView textView = new TextView(getContext());
        // Padding on the right side only, which shifts the centered text slightly to the left.
        textView.setPadding(0, 0, UITools.XH(35), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.common_black_a));
        // The hint is a fixed string here, not read from resources.
        textView.setText("页面暂无数据,请重试...");
        addView(textView);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until setOnEventListener supplies a listener.
        if (mOnEventListener != null) {
            mOnEventListener.onClick();
        }
    }

    public void setOnEventListener(OnEventListener l) {
        mOnEventListener = l;
    }

    @Override
    public void from(Class<?> clazz) {

    }

    @Override
    public void setException(Exception e) {

    }

    @Override
    public void setErrorBean(Object bean) {

    }

    /**
     * Declared for this widget's reload tap, separate from PageErrorListener.
     */
    public interface OnEventListener {
        /**
         * 重新加载
         */
        void onClick();
    }

}
