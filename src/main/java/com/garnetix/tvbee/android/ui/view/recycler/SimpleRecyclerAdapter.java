/*
 * RecyclerView adapter over a caller-owned list. onCreateViewHolder inflates
 * getItemLayoutId(viewType) and wraps the view with createHolder, and onBindViewHolder hands each
 * element to the holder's displayData.
 */
package com.garnetix.tvbee.android.ui.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 简单的列表适配器：子类给出条目布局和 holder，数据由 holder 自己显示
 */
public abstract class SimpleRecyclerAdapter<T, VH extends SimpleRecyclerHolder<T>> extends RecyclerView.Adapter<VH> {
    /**
     * The caller's list is kept by reference, not copied, so edits to it or through getDataList
     * show up once the adapter is notified.
     */
    private List<T> mDataList;

    public SimpleRecyclerAdapter(List<T> dataList) {
        mDataList = dataList;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract VH createHolder(View view);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.displayData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }
}
