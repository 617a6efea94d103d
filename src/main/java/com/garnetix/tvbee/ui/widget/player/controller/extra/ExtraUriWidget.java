/*
 * A right-aligned panel listing alternative sources as numbered rows in a scrolling column over a
 * translucent backdrop. setData rebuilds the rows with separators between them. Tapping a row
 * reports its list position to the listener, and a touch that reaches the backdrop hides the
 * panel.
 */
package com.garnetix.tvbee.ui.widget.player.controller.extra;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.tools.UITools;
import com.garnetix.tvbee.ui.widget.player.domain.MediaChildBean;

import java.util.List;

public class ExtraUriWidget extends LinearLayout implements View.OnTouchListener {
	private OnExtraUriEventListener mOnEventListener;
	private LinearLayout layoutContent;

	public ExtraUriWidget(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setGravity(Gravity.RIGHT);
		setOrientation(LinearLayout.HORIZONTAL);
		// ARGB colours: the backdrop is a light translucent black and the column below uses a
		// darker 0x99 black.
		setBackgroundColor(0x44000000);
		ScrollView scrollView = new ScrollView(getContext());
		scrollView.setBackgroundColor(0x99000000);
		scrollView.setVerticalScrollBarEnabled(false);
		layoutContent = new LinearLayout(getContext());
		layoutContent.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layoutContent);
		// The column is XW(200) wide and full height, and Gravity.RIGHT pins it to the right edge.
		addView(scrollView, UITools.XW(200), LayoutParams.MATCH_PARENT);
		// A press that reaches the outer layout rather than a row hides the whole panel.
		setOnTouchListener(this);
	}

	public void setData(List<MediaChildBean> beans) {
		// Clears earlier rows so repeated calls don't stack up entries.
		if (layoutContent.getChildCount() > 0) {
			layoutContent.removeAllViews();
		}
		// A null list leaves the panel empty.
		for (int i = 0; beans != null && i < beans.size(); i++) {
			MediaChildBean _child = beans.get(i);
			layoutContent.addView(
					buildItem(i, _child.getScanType(), _child.getUrl()),
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Separators go only between rows, so three sources give five children: row, line,
			// row, line, row.
			if (i < beans.size() - 1) {
				layoutContent.addView(buildLine(), LayoutParams.MATCH_PARENT, 1);
			}
		}
	}

	/**
	 * Builds a new bean that records the list position, so a click reports where the row sits in
	 * the list.
	 */
	private View buildItem(int index, int scanType, String url) {
		ItemView textItem = new ItemView(getContext());
		MediaChildBean child = new MediaChildBean();
		child.setIndex(index);
		child.setUrl(url);
		child.setScanType(scanType);
		textItem.setData(child);
		return textItem;
	}

	private View buildLine() {
		View line = new View(getContext());
		line.setBackgroundResource(R.color.common_black_a);
		return line;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the backdrop, so touches don't pass to views
		// behind it.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			this.setVisibility(View.INVISIBLE);
		return true;
	}

	private class ItemView extends TextView implements View.OnClickListener {
		private MediaChildBean mItemBean;

		public ItemView(Context context) {
			super(context);
			init();
		}

		private void init() {
			setPadding(UITools.XW(30), UITools.XH(20), UITools.XW(30),
					UITools.XH(20));
			setSingleLine();
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			setTextColor(getResources().getColor(R.color.common_white));
			setOnClickListener(this);
		}

		public void setData(MediaChildBean bean) {
			mItemBean = bean;
			// The label shows the index plus one, so row 0 displays the number 1.
			setText(String.format("线路%d", bean.getIndex() + 1));
		}

		@Override
		public void onClick(View v) {
			// Clicks do nothing until a listener is set and the row has data.
			if (mOnEventListener != null && mItemBean != null) {
				mOnEventListener.playIndex(mItemBean.getIndex());
			}
		}

	}

	public static interface OnExtraUriEventListener {
		public void playIndex(int index);
	}

	public void setOnEventListener(OnExtraUriEventListener listener) {
		mOnEventListener = listener;
	}

}
