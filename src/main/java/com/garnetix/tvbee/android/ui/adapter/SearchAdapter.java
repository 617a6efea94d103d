/*
 * Turns a list of SearchItem entries into the rows of the search screen: divider strips, section
 * titles, a hot-recommendation grid and recommended-anchor rows. The entry type selects the row
 * kind, and the entry's bean supplies the title text or the data for the row view. A recycled
 * convertView always matches the type reported by getItemViewType, so it is cast without a check.
 * The divider and title rows are plain views built in place, while the other two use dedicated
 * item views.
 */
package com.garnetix.tvbee.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.live.RecommendAnchorBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.adapter.domain.SearchItem;
import com.garnetix.tvbee.android.ui.adapter.itemview.HotAnchorItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.RecommendAnchorItemView;

import java.util.ArrayList;

/**
 * 搜索
 */
public class SearchAdapter extends AbsBaseAdapter<SearchItem> {

    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        return SearchItem.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view;
        TextView titleView;
        switch (type) {
            //分割线
            case SearchItem.TYPE_DRIVER:
                // The background is set only when the divider is first built, since a recycled
                // divider already has it. Only its height is applied again below.
                if (convertView == null) {
                    view = new View(getContext());
                    view.setBackgroundResource(R.color.common_white_3);
                } else {
                    view = convertView;
                }
                // Divider height is 7 dp, converted to pixels for the current screen density.
                setListLayoutParams(view, ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(getContext(), 7));
                break;
            //标题
            case SearchItem.TYPE_TITLE:
                if (convertView == null) {
                    // The title TextView comes from the base class's buildTitle with the values
                    // shown.
                    titleView = buildTitle(16, Color.parseColor("#050505"), 11);
                    view = titleView;
                } else {
                    titleView = (TextView) convertView;
                    view = titleView;
                }
                setListLayoutParams(view, ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(getContext(), 49));
                // Title entries must carry a String bean, which becomes the row text.
                titleView.setText((String) getItem(position).getBean());
                break;
            //热门推荐
            case SearchItem.TYPE_HOT_GRIDVIEW:
                HotAnchorItemView hotAnchorItemView;
                if (convertView == null) {
                    hotAnchorItemView = new HotAnchorItemView(getContext());
                    view = hotAnchorItemView;
                } else {
                    hotAnchorItemView = (HotAnchorItemView) convertView;
                    view = hotAnchorItemView;
                }
                // The bean is read from mItems directly, which is the same entry getItem returns.
                // It must be an ArrayList.
                hotAnchorItemView.setData((ArrayList) mItems.get(position).getBean());
                break;
            //推荐主播
            case SearchItem.TYPE_RECOMMEND:
                RecommendAnchorItemView recommendAnchorItemView;
                if (convertView == null) {
                    recommendAnchorItemView = new RecommendAnchorItemView(getContext());
                    view = recommendAnchorItemView;
                } else {
                    recommendAnchorItemView = (RecommendAnchorItemView) convertView;
                    view = recommendAnchorItemView;
                }
                // Recommend entries must carry a RecommendAnchorBean.
                recommendAnchorItemView.setData((RecommendAnchorBean) mItems.get(position).getBean());
                break;
            default:
                view = new View(getContext());
                break;
        }
        return view;
    }
}
