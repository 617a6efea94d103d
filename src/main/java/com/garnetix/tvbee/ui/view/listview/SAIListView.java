/*
 * A ListView that measures itself to the height of all its rows, so it no longer scrolls on its
 * own inside a limited height.
 */
package com.garnetix.tvbee.ui.view.listview;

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

    /**
     * Integer.MAX_VALUE>>2 配合 AT_MOST 模式,使列表按内容高度完全展开
     * */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever height the parent offers is ignored; shifting by two keeps the size clear of
        // the two high bits that MeasureSpec uses for the mode.
        int mExpandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }
}
