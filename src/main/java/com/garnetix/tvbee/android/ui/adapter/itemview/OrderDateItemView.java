/*
 * Inflates a date-header layout into itself and keeps a reference to its date text view, doing
 * nothing beyond building that view.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;

public class OrderDateItemView extends LinearLayout{
	
	private TextView item_order_date_dateTv;

	public OrderDateItemView(Context context) {
		super(context);
		initView();
	}

	public OrderDateItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public OrderDateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	private void initView(){
		// Inflating with this as the root attaches the layout and returns this view, so
		// findViewById searches the newly added children.
		item_order_date_dateTv = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.item_order_date, this).findViewById(R.id.item_order_date_dateTv);
	}
	
	
}
