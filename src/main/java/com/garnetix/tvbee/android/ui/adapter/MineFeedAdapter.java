/*
 * Adapter for a message list with two row kinds. Type 0 rows show received content in a
 * MineFeedReceiveItemView, and type 1 rows show sent content in a MineFeedSendItemView.
 * getItemViewType returns each FeedItem's type, and getView reuses a convertView of that kind
 * before binding the item's content.
 */
package com.garnetix.tvbee.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnetix.tvbee.android.ui.adapter.domain.FeedItem;
import com.garnetix.tvbee.android.ui.adapter.itemview.MineFeedReceiveItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.MineFeedSendItemView;

/**
 * 私信adapter
 */
public class MineFeedAdapter extends AbsBaseAdapter<FeedItem> {
    public MineFeedAdapter(Context context){
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types, so every FeedItem type must be 0 or 1 for the list's recycler.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View mView;
        switch (type) {
            case 0://接收数据
                MineFeedReceiveItemView receiveItemView = convertView == null ? new MineFeedReceiveItemView(getContext()) : (MineFeedReceiveItemView) convertView;
                receiveItemView.setData(getItem(position).getContent());
                mView = receiveItemView;
                break;
            case 1://发送数据
                MineFeedSendItemView sendWidget = convertView == null ? new MineFeedSendItemView(getContext()) : (MineFeedSendItemView) convertView;
                sendWidget.setData(getItem(position).getContent());
                mView = sendWidget;
                break;
            default:
                // Any other type value gets an unbound blank view.
                mView = new View(getContext());
        }
        return mView;
    }

}
