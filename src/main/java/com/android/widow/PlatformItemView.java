/*
 * A vertical, centered LinearLayout cell that inflates the platform item layout into itself and
 * shows a PlatformItem's icon and name. Each constructor runs initViews, so logo and name are set
 * before setData can be called.
 */
package com.android.widow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.umengshare.R;

/**
 * 每一个分享项
 */
public  class PlatformItemView extends LinearLayout{

	public PlatformItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public PlatformItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PlatformItemView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * logo
	 */
	private ImageView logo;
	/**
	 * 平台名称
	 */
	private TextView name;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured width is used as the exact size for both dimensions, so the cell is always
		// square: a 120 px-wide grid column yields a 120 by 120 cell, whatever height is offered.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth(), MeasureSpec.EXACTLY);
		super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec);
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(getContext()).inflate(
				R.layout.social_platform_item_vew, this);
		logo = (ImageView) findViewById(R.id.platform_icon);
		name = (TextView) findViewById(R.id.platform_name);
	}

	/**
	 * The item must be non-null, and its icon must be a drawable resource id.
	 */
	public void setData(PlatformItem item) {
		logo.setImageResource(item.getIcon());
		name.setText(item.getName());

	}
}
