/*
 * GridView that is measured with a huge at-most height, so it lays out every row and never scrolls
 * on its own.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.widget.GridView;

/**
 * A grid that measures all its rows, for use inside a scrolling parent.
 */
public class ListGridView extends GridView {

	public ListGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because the top two
		// bits carry the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
