/*
 * Draws a full-size dimmed overlay with a scrollable panel at the right edge that holds one
 * tappable row per stream URL. setData rebuilds the rows, and a row tap reports its zero-based
 * index and URL to the registered listener. A touch-down that reaches the overlay itself hides it.
 * A row tap does not hide the overlay; that is left to the listener or a later touch.
 */
package com.garnetix.tvbee.ui.widget.player.extra;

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
import com.garnetix.tvbee.ui.widget.player.domain.UriItemBean;

import java.util.List;

public class ExtraUriWidget extends LinearLayout implements View.OnTouchListener {

    private LinearLayout layoutContent;

    public ExtraUriWidget(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // RIGHT gravity in a horizontal layout pins the fixed-width panel to the right; the
        // backdrop is black at 0x44 alpha and the panel uses the darker 0x99.
        setGravity(Gravity.RIGHT);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0x44000000);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setBackgroundColor(0x99000000);
        scrollView.setVerticalScrollBarEnabled(false);
        layoutContent = new LinearLayout(getContext());
        layoutContent.setOrientation(VERTICAL);
        scrollView.addView(layoutContent);
        addView(scrollView, UITools.XW(200), LayoutParams.MATCH_PARENT);
        setOnTouchListener(this);
    }

    public void setData(List<String> urls) {
        // Clearing first keeps repeated calls from stacking lists; a null list leaves the panel
        // empty.
        if (layoutContent.getChildCount() > 0) {
            layoutContent.removeAllViews();
        }

        for (int i = 0; urls != null && i < urls.size(); i++) {
            layoutContent.addView(buildItem(i, urls.get(i)), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 1 px separators go only between rows, e.g. three URLs give three rows and two lines.
            if (i < urls.size() - 1) {
                layoutContent.addView(buildLine(), LayoutParams.MATCH_PARENT, 1);
            }
        }
    }

    private View buildItem(int i, String text) {
        ItemView textItem = new ItemView(getContext());
        textItem.setData(new UriItemBean(i, text));
        return textItem;
    }

    private View buildLine() {
        View line = new View(getContext());
        line.setBackgroundResource(R.color.common_black_a);
        return line;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches the overlay, so views behind it never
        // get it; only touch-down hides it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setVisibility(View.INVISIBLE);
        }
        return true;
    }

    private class ItemView extends TextView implements View.OnClickListener {

        private UriItemBean mItemBean;

        public ItemView(Context context) {
            super(context);
            init();
        }

        private void init() {
            setPadding(UITools.XW(30), UITools.XH(20), UITools.XW(30), UITools.XH(20));
            setSingleLine();
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            setTextColor(getResources().getColor(R.color.common_white));
            setOnClickListener(this);
        }

        public void setData(UriItemBean bean) {
            mItemBean = bean;
            // Shown one-based, e.g. index 0 reads 1, while the listener still gets the zero-based
            // index.
            setText(String.format("线路%d", bean.getIndex() + 1));
        }


        @Override
        public void onClick(View v) {
            // Ignores taps when no listener is set or when setData has not yet given the row a
            // bean.
            if (mOnEventListener != null && mItemBean != null) {
                mOnEventListener.playIndex(mItemBean.getIndex(), mItemBean.getUrl());
            }
        }
    }

    public interface OnExtraUriEventListener {
        public void playIndex(int index, String url);
    }

    private OnExtraUriEventListener mOnEventListener;

    public void setOnEventListener(OnExtraUriEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }
}
