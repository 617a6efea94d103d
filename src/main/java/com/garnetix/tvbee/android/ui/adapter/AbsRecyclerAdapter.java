/*
 * Base RecyclerView adapter that keeps its own item list. setDatas replaces the items, addDatas
 * appends to them, and both refresh every row. Subclasses create and bind the holders and can
 * route item clicks through the optional OnInteractionListener.
 */
package com.garnetix.tvbee.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter的基类
 */
public abstract class AbsRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 条目交互(点击)回调
     */
    public interface OnInteractionListener<T> {
        void onInteraction(int position, T item);
    }

    private Context mContext;
    private OnInteractionListener<T> mListener;
    /**
     * The adapter owns this list and copies incoming items into it, so later changes to a caller's
     * list don't appear until setDatas or addDatas runs again.
     */
    private List<T> mDatas = new ArrayList<T>();

    public AbsRecyclerAdapter(Context context) {
        mContext = context;
    }

    public AbsRecyclerAdapter(Context context, OnInteractionListener<T> listener) {
        mContext = context;
        mListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount()-1.
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 设置数据，null 为清空
     */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // Rebinds every row, even when only a few changed; this also runs when a null argument has
        // just cleared the list.
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // Even a null argument triggers a full refresh, although the data is unchanged.
        notifyDataSetChanged();
    }

    public OnInteractionListener<T> getListener() {
        return mListener;
    }

    public void setListener(OnInteractionListener<T> listener) {
        mListener = listener;
    }
}
