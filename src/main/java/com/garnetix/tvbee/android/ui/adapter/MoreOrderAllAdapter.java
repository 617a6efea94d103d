/*
 * Lists all-network program items, with one view type per item. getItemViewType returns the item's
 * own type. Only the other-subscription type is bound into a MoreOrderAllOtherItemView; any other
 * type gets an empty View. The type count from MoreOrderAllItem tells ListView how many recycle
 * pools to keep.
 */
package com.garnetix.tvbee.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnetix.tvbee.android.logic.api.beans.EpgItemBean;
import com.garnetix.tvbee.android.ui.adapter.domain.MoreOrderAllItem;
import com.garnetix.tvbee.android.ui.adapter.itemview.MoreOrderAllOtherItemView;

/**
 * 全网节目
 */
public class MoreOrderAllAdapter extends AbsBaseAdapter<MoreOrderAllItem> {

    public MoreOrderAllAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        return MoreOrderAllItem.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires this value to fall in 0 to getViewTypeCount()-1; an item type outside
        // that range breaks row recycling.
        return mItems.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (getItemViewType(position)) {
            //其他订阅
            case MoreOrderAllItem.TYPE_MYORDER_OTHER:
                MoreOrderAllOtherItemView itemView;
                if (convertView == null) {
                    itemView = new MoreOrderAllOtherItemView(getContext());
                } else {
                    // The cast holds because ListView hands back recycled rows by view type, so a
                    // convertView arriving here was built in this same branch.
                    itemView = (MoreOrderAllOtherItemView) convertView;
                }
                itemView.setData((EpgItemBean) getItem(position).getBean());
                view = itemView;
                break;
            default:
                // A fresh blank View is created on every call; convertView is not reused for other
                // types.
                view = new View(getContext());
                break;
        }
        return view;
    }
}
