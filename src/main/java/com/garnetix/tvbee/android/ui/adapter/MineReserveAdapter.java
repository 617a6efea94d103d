/*
 * Adapter for a reservation list that mixes time rows with sports and other reservation rows. The
 * row kind comes from ReserveItem.getType. getView reuses a convertView of that kind, casts the
 * item's bean to a Long for time rows or to a ReserveBean for the other two kinds, and binds it to
 * the row widget.
 */
package com.garnetix.tvbee.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnetix.tvbee.android.logic.api.beans.ReserveBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.adapter.domain.ReserveItem;
import com.garnetix.tvbee.android.ui.adapter.itemview.MineReserveOtherItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.MineReserveSportsItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.MineReserveTimeItemView;

/**
 * 预定adapter
 */
public class MineReserveAdapter extends AbsBaseAdapter<ReserveItem> {
    public MineReserveAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // This count must exceed every value getItemViewType returns, as ListView's recycler
        // requires.
        return ReserveItem.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Reused views are cast by this type in getView, which relies on ListView recycling per
        // type.
        return mItems.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View mView;
        switch (type) {
            case ReserveItem.TYPE_TIME://时间
                MineReserveTimeItemView timeItemView = convertView == null ? new MineReserveTimeItemView(getContext()) : (MineReserveTimeItemView) convertView;
                // Time rows are set to full width and UITools.XH(90) high on every bind, including
                // reused ones.
                setListLayoutParams(timeItemView, ViewGroup.LayoutParams.MATCH_PARENT, UITools.XH(90));
                timeItemView.setData((Long) getItem(position).getBean());
                mView = timeItemView;
                break;
            case ReserveItem.TYPE_MYORDER_SPORTS://体育
                MineReserveSportsItemView mMoreOrderSportsItemView = convertView == null ? new MineReserveSportsItemView(getContext()) : (MineReserveSportsItemView) convertView;
                // Sports and other rows both take a ReserveBean and keep the height their widgets
                // set.
                mMoreOrderSportsItemView.setData((ReserveBean) getItem(position).getBean());
                mView = mMoreOrderSportsItemView;
                break;
            case ReserveItem.TYPE_MYORDER_OTHER://其他
                MineReserveOtherItemView mMoreOrderOtherItemView = convertView == null ? new MineReserveOtherItemView(getContext()) : (MineReserveOtherItemView) convertView;
                mMoreOrderOtherItemView.setData((ReserveBean) getItem(position).getBean());
                mView = mMoreOrderOtherItemView;
                break;
            default:
                // Unrecognized types get a new blank view on every call.
                mView = new View(getContext());
        }
        return mView;
    }

}
