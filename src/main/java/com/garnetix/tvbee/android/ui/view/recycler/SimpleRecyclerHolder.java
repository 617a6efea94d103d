/*
 * Row holder for SimpleRecyclerAdapter; subclasses fill their views in displayData, which runs on
 * every bind, including bind calls on recycled rows.
 */
package com.garnetix.tvbee.android.ui.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * SimpleRecyclerAdapter 的条目 holder
 */
public abstract class SimpleRecyclerHolder<T> extends RecyclerView.ViewHolder {

    public SimpleRecyclerHolder(View itemView) {
        super(itemView);
    }

    public abstract void displayData(T data);
}
