/*
 * A ListView that measures its height with an AT_MOST limit so large that it sizes to all its
 * items, which suits placing it inside a scrolling parent.
 */
package com.garnetix.tvbee.android.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class SAIListView extends ListView {

    public SAIListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SAIListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SAIListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size within the 30 bits left beside the two-bit mode.
        int mExpandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }

}
