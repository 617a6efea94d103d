/*
 * Error view for HTTP 4xx failures. It inflates the widget_404 layout into itself and makes the
 * whole widget a single click target. A tap becomes a reload request on the registered
 * PageErrorListener. ErrorPageWidgetFactory picks this class for codes 400 to 499 and creates it
 * reflectively through the one-argument Context constructor.
 */
package com.garnetix.tvbee.android.ui.widget.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garnetix.tvbee.R;

public class Error404Widget extends RelativeLayout implements IErrorWidget, View.OnClickListener {
    /**
     * Set only through setPageErrorEvent, which IErrorWidget does not declare, so a caller holding
     * the factory's IErrorWidget result must cast to this class to register it.
     */
    private PageErrorListener mPageErrorListener;

    public Error404Widget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public Error404Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public Error404Widget(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void from(Class<?> activityClazz) {

    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the layout's views directly as children of this
        // widget.
        layoutInflater.inflate(R.layout.widget_404, this);
        setOnClickListener(this);
    }

    public void setPageErrorEvent(PageErrorListener pageErrorEvent) {
        this.mPageErrorListener = pageErrorEvent;
    }

    @Override
    public void onClick(View v) {
        // A tap made before any listener is registered is dropped.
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
