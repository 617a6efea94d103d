/*
 * Error view for HTTP 5xx failures, built the same way as Error404Widget but from the widget_500
 * layout. The whole widget is clickable, and a click asks the registered PageErrorListener to
 * reload. ErrorPageWidgetFactory selects it for codes 500 through 600 and needs the one-argument
 * Context constructor to exist.
 */
package com.garnetix.tvbee.android.ui.widget.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garnetix.tvbee.R;

public class Error500Widget extends RelativeLayout implements IErrorWidget, View.OnClickListener {
    /**
     * Stays null until setPageErrorEvent is called; the setter is on this class only, not on
     * IErrorWidget.
     */
    private  PageErrorListener mPageErrorListener;

    public Error500Widget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public Error500Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public Error500Widget(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void from(Class<?> activityClazz) {

    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Attaching to this as root makes the layout's views this widget's own children.
        layoutInflater.inflate(R.layout.widget_500, this);
        setOnClickListener(this);
    }

    public void setPageErrorEvent(PageErrorListener pageErrorEvent) {
        this.mPageErrorListener = pageErrorEvent;
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener, clicks have no effect.
        if (null != mPageErrorListener) {
            mPageErrorListener.onReload();
        }
    }

    @Override
    public void setException(Exception exception) {

    }

    @Override
    public void setErrorBean(Object errorBean) {

    }

}
