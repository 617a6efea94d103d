/*
 * Binds every message row to a MyNewsLotteryItemView, reusing convertView when one is given and
 * creating a new view otherwise, then fills it from the item's bean. The adapter declares no other
 * view types, so every recycled row is of that class.
 */
package com.garnetix.tvbee.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnetix.tvbee.android.ui.adapter.itemview.MyNewsLotteryItemView;
import com.garnetix.tvbee.android.ui.adapter.mynews.MyNewsItem;

/**
 * 我的消息adapter
 */
public class MyNewsAdapter extends AbsBaseAdapter<MyNewsItem> {
    public MyNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyNewsLotteryItemView view = convertView == null ? new MyNewsLotteryItemView(getContext()) : (MyNewsLotteryItemView) convertView;
        view.setData(getItem(position).getBean());
        return view;
    }
}
