/*
 * A clickable error panel whose look comes from the widget_404 layout; a tap anywhere on it asks
 * the registered PageErrorListener to reload. ErrorPageWidgetFactory picks this class for HTTP
 * status codes 400 through 499.
 */
package com.garnetix.tvbee.ui.widget.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garnetix.tvbee.R;

public class Error404Widget extends RelativeLayout implements IErrorWidget, View.OnClickListener{

    private PageErrorListener mPageErrorListener;

    public Error404Widget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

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

    /**
     * Inflating with this widget as root attaches the layout's views directly under the panel, and
     * every constructor runs it.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_404, this);

        setOnClickListener(this);
    }

    public void setPageErrorEvent(PageErrorListener l){
        mPageErrorListener = l;
    }

    @Override
    public void onClick(View v) {
    // With no listener set, a tap does nothing.
    if (mPageErrorListener != null)
        mPageErrorListener.onReload();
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
}
