/*
 * Generic list-adapter base that keeps rows in mItems and gives subclasses helpers for building
 * title rows and sizing recycled row views. setItems replaces the rows, addItems and addItem
 * append or insert, and removeObj removes. Each call that alters mItems ends in
 * notifyDataSetChanged so the attached list redraws. Subclasses read mItems directly in
 * getItemViewType and getView, while getCount and getItem serve the list widget from the same
 * list.
 */
package com.garnetix.tvbee.android.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter的基类
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {
    private Context mContext;
    /**
     * Initialized here and never reassigned in this class, so it is not null. setItems copies
     * entries into it rather than keeping the caller's list.
     */
    protected List<T> mItems = new ArrayList<T>();

    public AbsBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * 创建title文本
     */
    public TextView buildTitle(int testSize, int color) {
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, testSize);
        titleView.setTextColor(color);
        // Horizontal padding is fixed at UITools.XW(14) and vertical padding is zero, so the row
        // height set by the caller controls the spacing.
        titleView.setPadding(UITools.XW(14), 0, UITools.XW(14), 0);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        return titleView;
    }

    /**
     * 创建title文本
     */
    public TextView buildTitle(int testSize, int color, int padding) {
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, testSize);
        titleView.setTextColor(color);
        // Unlike the two-argument version, padding is given in dp and converted with dip2px; for
        // example, 14 becomes 14dp in pixels on each side.
        titleView.setPadding(UITools.dip2px(getContext(), padding), 0, UITools.dip2px(getContext(), padding), 0);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        return titleView;
    }

    /**
     * 设置listview的布局参数
     */
    public AbsListView.LayoutParams setListLayoutParams(View convertView, int width, int height) {
        // The cast assumes any existing params are AbsListView params, as they are on a view
        // already used as a list row.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(width, height);
            convertView.setLayoutParams(layoutParams);
        } else {
            // Existing params are changed in place; they are already attached, so they are not set
            // again.
            layoutParams.width = width;
            layoutParams.height = height;
        }
        return layoutParams;
    }

    /**
     * 设置数据
     */
    public void setItems(List<T> items) {
        // Null or empty input clears all rows and still notifies, so the list empties on screen.
        if (items == null || items.size() == 0) {
            mItems.clear();
            notifyDataSetChanged();
            return;
        }

        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addItems(List<T> items) {
        // Unlike setItems, null or empty input leaves the rows untouched and sends no
        // notification.
        if (items == null || items.size() == 0) {
            return;
        }
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(int index, T item) {
        // Null items are ignored. The index must be within 0..size, or List.add throws
        // IndexOutOfBoundsException.
        if (item != null) {
            mItems.add(index, item);
            Logger.i("--->UN 查看总数：" + mItems.size());
            notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        if (item != null) {
            mItems.add(item);
            notifyDataSetChanged();
        }
    }

    public void removeObj(T tBean) {
        // Removes the first element equal to tBean, and notifies even when nothing was removed.
        mItems.remove(tBean);
        notifyDataSetChanged();
    }

    /**
     * 获取context
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
}
