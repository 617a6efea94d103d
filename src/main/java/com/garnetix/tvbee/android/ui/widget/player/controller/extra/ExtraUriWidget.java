/*
 * List of alternate streams for the current media. setData builds one text row per MediaChildBean
 * and stamps each bean with its list position; tapping a row passes that position to the
 * registered OnExtraUriEventListener. The scroll view docks right at UITools.XW(200) wide in
 * landscape and bottom in portrait, and a touch-down that no child handles hides the widget.
 */
package com.garnetix.tvbee.android.ui.widget.player.controller.extra;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaChildBean;

import java.util.List;

/**
 * 多视角Uri
 *
 */
public class ExtraUriWidget extends FrameLayout implements View.OnTouchListener {

    private LinearLayout layoutContent;
    /**
     * Both positioned panel and container for rows; onConfigurationChanged sizes it directly.
     */
    private ScrollView scrollView;

    /**
     * May be null; rows then ignore taps.
     */
    private OnExtraUriEventListener mOnEventListener;


    public ExtraUriWidget(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        setBackgroundColor(0x44000000);

        scrollView = new ScrollView(getContext());
        scrollView.setBackgroundColor(0x99000000);
        scrollView.setVerticalScrollBarEnabled(false);

        layoutContent = new LinearLayout(getContext());
        layoutContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layoutContent);

        addView(scrollView);

        setOnTouchListener(this);

        // Applies the orientation layout at creation, because the framework calls
        // onConfigurationChanged only on later changes.
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * Landscape docks the list right with no margins; portrait spans the width at the bottom above
     * a 51dp gap; other orientation values change nothing.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutParams _params = getContentLayoutParams();
            _params.setMargins(0, 0, 0, 0);
            _params.gravity = Gravity.RIGHT;
            _params.width = UITools.XW(200);
            _params.height = LayoutParams.MATCH_PARENT;
            scrollView.setLayoutParams(_params);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutParams _params = getContentLayoutParams();
            _params.setMargins(0, 0, 0, UITools.dip2px(getContext(), 51));
            _params.gravity = Gravity.BOTTOM;
            _params.width = LayoutParams.MATCH_PARENT;
            _params.height = UITools.XH(360);
            scrollView.setLayoutParams(_params);
        }
    }

    /**
     * Reuses the scroll view's FrameLayout params when present so edits apply in place; otherwise
     * starts from new WRAP_CONTENT params.
     */
    private LayoutParams getContentLayoutParams() {
        LayoutParams _params;
        if (scrollView != null) {
            ViewGroup.LayoutParams  layoutParams = scrollView.getLayoutParams();
            if (layoutParams instanceof LayoutParams) {
                _params = (LayoutParams) layoutParams;
                return _params;
            }
        }
        _params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return _params;
    }

    /**
     * Rows are rebuilt from scratch on each call; the loop condition makes a null or empty list
     * leave the panel empty.
     */
    public void setData(List<MediaChildBean> beans) {
        if (layoutContent.getChildCount() > 0) {
            layoutContent.removeAllViews();
        }

        for (int i=0; beans != null && !beans.isEmpty() && i<beans.size(); i++) {
            MediaChildBean _child = beans.get(i);
            // Writes the position into the caller's bean, so playIndex reports list positions:
            // tapping the third child sends 2.
            _child.setIndex(i);
            layoutContent.addView(buildItem(_child), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Dividers go only between rows: three children give three rows and two lines.
            if (i < beans.size()-1) {
                layoutContent.addView(buildLine(), LayoutParams.MATCH_PARENT, 1);
            }
        }
    }

    private View buildItem(MediaChildBean child) {
        ItemView textItem = new ItemView(getContext());
        textItem.setData(child);
        return textItem;
    }

    private View buildLine() {
        View line = new View(getContext());
        line.setBackgroundResource(R.color.common_color_0c);
        return line;
    }

    /**
     * Hides on ACTION_DOWN and returns true for all events so the gesture does not reach the
     * player behind.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    public void setOnEventListener(OnExtraUriEventListener l) {
        mOnEventListener = l;
    }

    /**
     * Callback that receives the list position of the tapped child.
     */
    public static interface OnExtraUriEventListener{
        public void playIndex(int index);
    }


    /**
     * Single-line white text row that reports its bean's stored index when clicked.
     */
    private class ItemView extends TextView implements View.OnClickListener {

        private MediaChildBean mItemBean;

        public ItemView(Context context) {
            super(context);

            init();
        }

        private void init() {
            setPadding(UITools.XW(30), UITools.XH(20), UITools.XW(30), UITools.XH(20));
            setSingleLine();
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setTextColor(getResources().getColor(R.color.common_white));

            setOnClickListener(this);
        }

        public void setData(MediaChildBean bean) {
            mItemBean = bean;
            setText(bean.getName());
        }

        /**
         * Does nothing when no listener is set or no bean has been assigned.
         */
        @Override
        public void onClick(View v) {
            if (mOnEventListener != null && mItemBean != null){
                mOnEventListener.playIndex(mItemBean.getIndex());
            }
        }
    }

}
