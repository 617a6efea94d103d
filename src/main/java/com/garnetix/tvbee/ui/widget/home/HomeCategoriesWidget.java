/*
 * Renders one TV category as a vertical block: a title text with the category name, followed by a
 * three-column grid listing the names of its channels. setData rebuilds both children from a
 * TVCategoryBean; tapping a grid cell wraps that channel's play list in a MediaBean, opens
 * MediaPlayerAct with it and records an analytics event. The grid is an SAIGridView, so it grows
 * to show every channel rather than scrolling inside the block.
 */
package com.garnetix.tvbee.ui.widget.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.logic.api.beans.TVCategoryBean;
import com.garnetix.tvbee.logic.api.beans.TVChannelBean;
import com.garnetix.tvbee.tools.UITools;
import com.garnetix.tvbee.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.ui.adapter.AbsBaseAdapter;
import com.garnetix.tvbee.ui.view.listview.SAIGridView;
import com.garnetix.tvbee.ui.widget.player.MediaUtils;
import com.garnetix.tvbee.ui.widget.player.domain.MediaBean;

import java.util.List;

public class HomeCategoriesWidget extends LinearLayout {

    public HomeCategoriesWidget(Context context) {
        super(context);
        initViews();
    }

    public HomeCategoriesWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeCategoriesWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null category, or one with a null or empty channel list, leaves the widget untouched, so
     * any views from an earlier call stay visible.
     */
    public void setData(TVCategoryBean tv) {
        if (tv != null && tv.getChannelList() != null
                && tv.getChannelList().size() != 0) {
            // Clearing first keeps repeated calls from stacking a second title and grid under the
            // first.
            if (getChildCount() > 0)
                removeAllViews();

            View titleView = buildTitleView(getContext(), tv.getCateName());
            addView(titleView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            View contentView = buildGridView(getContext(), new CustomAdapter(
                    getContext(), tv.getChannelList()));
            // With no params given, the vertical LinearLayout gives the grid full width and
            // wrap-content height, which SAIGridView fills with every row.
            addView(contentView);
        }
    }

    private View buildGridView(Context context, BaseAdapter adapter) {
        SAIGridView gridView = new SAIGridView(context);
        gridView.setPadding(UITools.XW(20), 0, UITools.XW(20), 0);
        // With seven channels, for example, the grid shows three rows holding 3, 3 and 1 cells.
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(UITools.dip2px(getContext(), 8));
        gridView.setHorizontalSpacing(UITools.dip2px(getContext(), 8));
        // One listener object serves every grid this widget builds, since it reads all it needs
        // from the clicked parent.
        gridView.setOnItemClickListener(mItemClickListener);
        gridView.setAdapter(adapter);
        return gridView;
    }

    private View buildTitleView(Context context, CharSequence content) {
        TextView titleView = new TextView(context);
        titleView.setPadding(UITools.XW(20), UITools.XW(20), UITools.XW(20),
                UITools.XW(20));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(Color.parseColor("#656565"));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText(content);
        return titleView;
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Checks that the position lies within the adapter's current count before getItem is
            // called.
            if (parent != null && parent.getAdapter() != null
                    && position >= 0 && position < parent.getAdapter().getCount()) {
                Object obj = parent.getAdapter().getItem(position);
                if (obj instanceof TVChannelBean) {
                    TVChannelBean channelBean = (TVChannelBean) obj;
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.setTitle(channelBean.getChannelName());
                    // The channel's play list becomes the children of a single media item titled
                    // with the channel name.
                    mediaBean.setChildList(MediaUtils.buildMediaBeans(channelBean.getPlayList()));
                    Intent intent = new Intent();
                    intent.putExtra("media", mediaBean);
                    // A screen opens only when the widget is hosted by an AbsBaseActivity; in any
                    // other context the tap only logs the event below.
                    if (getContext() instanceof AbsBaseActivity) {
                        ((AbsBaseActivity) getContext()).jump2Act(MediaPlayerAct.class, intent);
                    }
                    // Sent after navigation is requested, with the channel name as the value of
                    // the play_type event.
                    MobclickAgent.onEvent(getContext(), "play_type", channelBean.getChannelName());
                }
            }
        }
    };

    /**
     * Each cell is a single-line, centered TextView with one channel name, and all cells share the
     * layout params built in the constructor.
     */
    private class CustomAdapter extends AbsBaseAdapter<TVChannelBean> {
        private AbsListView.LayoutParams lp;

        public CustomAdapter(Context context, List<TVChannelBean> channels) {
            super(context);
            lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT, UITools.dip2px(
                    getContext(), 35));
            setItems(channels);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // New cells are built only when there is nothing to recycle; a recycled convertView is
            // assumed to be a TextView made here.
            if (convertView == null) {
                textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setBackgroundResource(R.drawable.selector_gridview_item);
                textView.setLayoutParams(lp);
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }

            textView.setText(getItem(position).getChannelName());
            return convertView;
        }
    }

}
