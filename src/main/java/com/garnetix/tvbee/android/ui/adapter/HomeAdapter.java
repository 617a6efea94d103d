/*
 * Home-screen adapter that renders a mixed list of HomeItem rows and picks a row widget from each
 * item's type. getItemViewType reads the type from the item. getView switches on that type, reuses
 * convertView when the list supplies one, casts the item's bean to the data the widget expects
 * and, for some types, fixes the row height with setListLayoutParams. Whoever builds the HomeItem
 * list must match each type's bean shape: a List for carousel and grid rows, a
 * HomeRecommendItemBean for the big picture, and a String for titles.
 */
package com.garnetix.tvbee.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.home.HomeRecommendItemBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.adapter.domain.HomeItem;
import com.garnetix.tvbee.android.ui.adapter.itemview.GridViewItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.HomeBigPicItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.MoreOrderCarouselItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.OrderGridViewItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.TvRecommendGridViewItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.TvSeeGridViewItemView;

import java.util.List;

/**
 * 首页适配器
 */
public class HomeAdapter extends AbsBaseAdapter<HomeItem> {
    public HomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType must stay below TYPE_COUNT; ListView's recycler fails for types at or above
        // this count.
        return HomeItem.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes straight from the item. ListView hands back only a convertView
        // created for the same type, which is what makes the casts in getView hold.
        return mItems.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View mView;
        switch (type) {
            case HomeItem.TYPE_BANNER://轮播图
                // The TYPE_BANNER bean must be a List; the carousel row is fixed at UITools.XH(320)
                // high.
                MoreOrderCarouselItemView moreOrderCarouselWidget = convertView == null ? new MoreOrderCarouselItemView(getContext()) : (MoreOrderCarouselItemView) convertView;
                moreOrderCarouselWidget.setData((List) getItem(position).getBean());
                setListLayoutParams(moreOrderCarouselWidget, ViewGroup.LayoutParams.MATCH_PARENT, UITools.XH(320));
                mView = moreOrderCarouselWidget;
                break;
            case HomeItem.TYPE_VOD_BIGPIC://大图
                // Big-picture rows take a single HomeRecommendItemBean and get no forced height
                // here.
                HomeBigPicItemView bigPicItemView = convertView == null ? new HomeBigPicItemView(getContext()) : (HomeBigPicItemView) convertView;
                bigPicItemView.setData((HomeRecommendItemBean) getItem(position).getBean());
                mView = bigPicItemView;
                break;
            case HomeItem.TYPE_VOD_GRIDVIEW://网格列表
                // Grid rows take a List bean and get no forced height here.
                GridViewItemView gridViewItemView = convertView == null ? new GridViewItemView(getContext()) : (GridViewItemView) convertView;
                gridViewItemView.setData((List) getItem(position).getBean());
                mView = gridViewItemView;
                break;
            // TYPE_DRIVER is a blank spacer row, UITools.XH(14) high, whose background is set only when
            // it is first created.
            case HomeItem.TYPE_DRIVER:
                if (convertView == null) {
                    mView = new View(getContext());
                    mView.setBackgroundResource(R.color.common_white_3);
                } else {
                    mView = convertView;
                }
                setListLayoutParams(mView, ViewGroup.LayoutParams.MATCH_PARENT, UITools.XH(14));
                break;
            case HomeItem.TYPE_TITLE:
                // TYPE_TITLE is a section title; its bean must be a String and the row is 40dp high.
                TextView videoText = convertView == null ? buildTitle(15, Color.parseColor("#050505")) : (TextView) convertView;
                setListLayoutParams(videoText, ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(getContext(), 40.0F));
                videoText.setText((String) getItem(position).getBean());
                mView = videoText;
                break;
            case HomeItem.TYPE_MYORDER_GRIDVIEW:
                // Order grid rows bind a List bean, like the other grid types.
                OrderGridViewItemView mOrderGridViewItemView = convertView == null ? new OrderGridViewItemView(getContext()) : (OrderGridViewItemView) convertView;
                mOrderGridViewItemView.setData((List) getItem(position).getBean());
                mView = mOrderGridViewItemView;
                break;
            case HomeItem.TYPE_TV_SEE:
                TvSeeGridViewItemView tvSeeGridViewItemView = convertView == null ? new TvSeeGridViewItemView(getContext()) : (TvSeeGridViewItemView) convertView;
                // Reads mItems directly rather than through getItem; for valid positions the
                // result is the same.
                tvSeeGridViewItemView.setData((List) mItems.get(position).getBean());
                mView = tvSeeGridViewItemView;
                break;
            case HomeItem.TYPE_RECOMMEND_TV:
                TvRecommendGridViewItemView tvRecommendGridViewItemView = convertView == null ? new TvRecommendGridViewItemView(getContext()) : (TvRecommendGridViewItemView) convertView;
                tvRecommendGridViewItemView.setData((List) mItems.get(position).getBean());
                mView = tvRecommendGridViewItemView;
                break;
            default:
                // Unknown types get a new empty View on every call and never reuse convertView.
                mView = new View(getContext());
        }
        return mView;
    }
}
