/*
 * Horizontal view, inflated from widget_overlay, that shows the channel name of a LocationBean.
 */
package com.garnetix.tvbee.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.LocationBean;

/**
 * 自定义覆盖组件
 * 
 */
public class CustomOverlayWidget extends LinearLayout {

	/** 数据 */
	private LocationBean property;

	/** 图标 */
	private ImageView imgIcon;

	/** 名称 */
	private TextView txtTitle;

	public CustomOverlayWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public CustomOverlayWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CustomOverlayWidget(Context context) {
		super(context);
		initViews();
	}

	/**
	 * The layout is inflated straight into this view, so widget_overlay must contain overlay_title
	 * for txtTitle to be found.
	 */
	private void initViews() {
		setOrientation(HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(
				R.layout.widget_overlay, this);

		txtTitle = (TextView) findViewById(R.id.overlay_title);
	}

	/**
	 * @param nBean
	 *            data bean
	 */
	public void setData(final LocationBean nBean) {
		// The bean is kept in property and its channel name is shown at once; nBean must not be
		// null, or getChannel_name throws NullPointerException.
		property = nBean;
		txtTitle.setText(property.getChannel_name());
	}
}
