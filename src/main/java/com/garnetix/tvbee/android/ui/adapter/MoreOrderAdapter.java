/*
 * Turns a list of MoreOrderItem entries into list rows for the more-reservations screen. Each
 * entry's type code picks one of four row views, and for three of them the entry's bean is handed
 * to that view. getViewTypeCount and getItemViewType tell the ListView how many row kinds exist
 * and which kind each position needs. Because of that, any convertView passed to getView was built
 * earlier for the same type and can be cast straight to the matching row class. Entries with an
 * unknown type get a fresh empty View.
 */
package com.garnetix.tvbee.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.adapter.domain.MoreOrderItem;
import com.garnetix.tvbee.android.ui.adapter.itemview.MoreOrderCarouselItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.MoreOrderOtherItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.MoreOrderSportsItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.OrderDateItemView;

import java.util.List;

/**
 * 更多预约
 */
public class MoreOrderAdapter extends AbsBaseAdapter<MoreOrderItem> {

    public MoreOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // Four kinds, so each entry's type must be one of the codes 0 to 3 that the list recycles
        // by.
        return MoreOrderItem.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the entry itself, so the order of mItems decides which view is
        // built at each position.
        return mItems.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view;
        switch (type) {
            //轮播图banner
            case MoreOrderItem.TYPE_BANNER:
                MoreOrderCarouselItemView mMoreOrderCarouselItemView;
                // A new row view is built only when the list has nothing to recycle; otherwise the
                // recycled view, already of this type, is reused.
                if (convertView == null) {
                    mMoreOrderCarouselItemView = new MoreOrderCarouselItemView(getContext());
                    view = mMoreOrderCarouselItemView;
                } else {
                    mMoreOrderCarouselItemView = (MoreOrderCarouselItemView) convertView;
                    view = mMoreOrderCarouselItemView;
                }
                // A banner entry must carry a List as its bean, or this cast throws
                // ClassCastException.
                mMoreOrderCarouselItemView.setData((List) getItem(position).getBean());
                // Padding and height are set again on every bind, so reused and new banner rows
                // look the same.
                mMoreOrderCarouselItemView.setPadding(0, 0, 0, UITools.XH(16));
                // The banner is full width, with a height of 320 scaled through UITools.XH.
                setListLayoutParams(view, ViewGroup.LayoutParams.MATCH_PARENT, UITools.XH(320));
                break;
            //日期
            case MoreOrderItem.TYPE_DATE:
                OrderDateItemView orderDateItemView;
                if (convertView == null) {
                    orderDateItemView = new OrderDateItemView(getContext());
                    view = orderDateItemView;
                } else {
                    orderDateItemView = (OrderDateItemView) convertView;
                    view = orderDateItemView;
                }
                // The date row reads no data from its entry, so its bean is ignored.
                break;
            //订阅体育赛事
            case MoreOrderItem.TYPE_MYORDER_SPORTS:
                MoreOrderSportsItemView mMoreOrderSportsItemView;
                if (convertView == null) {
                    mMoreOrderSportsItemView = new MoreOrderSportsItemView(getContext());
                    view = mMoreOrderSportsItemView;
                } else {
                    mMoreOrderSportsItemView = (MoreOrderSportsItemView) convertView;
                    view = mMoreOrderSportsItemView;
                }
                // Sports and other-subscription entries must carry a ProgrameItemBean.
                mMoreOrderSportsItemView.setData((ProgrameItemBean) getItem(position).getBean());
                break;
            //其他订阅
            case MoreOrderItem.TYPE_MYORDER_OTHER:
                MoreOrderOtherItemView mMoreOrderOtherItemView;
                if (convertView == null) {
                    mMoreOrderOtherItemView = new MoreOrderOtherItemView(getContext());
                    view = mMoreOrderOtherItemView;
                } else {
                    mMoreOrderOtherItemView = (MoreOrderOtherItemView) convertView;
                    view = mMoreOrderOtherItemView;
                }
                mMoreOrderOtherItemView.setData((ProgrameItemBean) getItem(position).getBean());
                break;
            default:
                // A new empty View is made on each call for an unknown type and is never reused.
                view = new View(getContext());
                break;
        }
        return view;
    }

}
