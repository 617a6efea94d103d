/*
 * Base fragment for a paged AbsListView driven by a SwipeToLoadLayout, tracking which kind of load
 * is in flight with bit flags in state. A subclass calls initRefreshListView with its views,
 * implements autoLoad4Network to fetch data for a MODE, and passes the results to refreshListUi.
 * refreshListUi fills or appends to the adapter, sends empty results to refreshNoneDatas and then
 * clears state. Pull and load-more gestures are ignored unless state is STATE_NULL, so only one
 * load runs at a time. state starts as STATE_INIT and returns to STATE_NULL only through
 * clearState or ResetState.
 */
package com.garnetix.tvbee.android.ui.frag;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;

import com.android.refresh.MODE;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.adapter.AbsBaseAdapter;
import com.garnetix.tvbee.android.util.Logger;

import java.util.List;

/**
 * 基类，弹性刷新的列表
 */
public abstract class AbsRefreshListFragment<TYPE> extends AbsBaseTitleFragment {
    private SwipeToLoadLayout swipeToLoadLayout;
    private AbsListView listView;
    private AbsBaseAdapter<TYPE> mAdapter;
    //листнер
    private OnScrollListener onScrollListener;

    //顶级
    private static final int STATE_INIT = 0X01;
    //刷新
    private static final int STATE_REFRESH = 0X02;
    //加载更多
    private static final int STATE_MORE = 0X04;
    private static final int STATE_NULL = 0X00;
    /**
     * Starting at STATE_INIT means gestures are ignored until the first result reaches
     * refreshListUi or ResetState is called.
     */
    private int state = STATE_INIT;

    //是否自动加载
    private boolean isAutoLoad = false;

    @Override
    public void onResume() {
        super.onResume();
        // When enabled, every resume restarts a full initial load with the progress view.
        if (isAutoLoad) {
            initAutoloadDatas();
        }
    }

    protected void initRefreshListView(SwipeToLoadLayout swipeToLoadLayout, AbsListView mListView, AbsBaseAdapter adapter) {
        this.swipeToLoadLayout = swipeToLoadLayout;
        this.listView = mListView;
        // Without an adapter, the built-in CustomAdapter is used, and its rows come from
        // buildItemView.
        if (adapter != null) {
            listView.setAdapter(adapter);
            mAdapter = adapter;
        } else {
            mAdapter = new CustomAdapter(getContext());
            listView.setAdapter(mAdapter);
        }

        MyRefreshListener mRefreshListener = new MyRefreshListener();
        this.swipeToLoadLayout.setOnRefreshListener(mRefreshListener);
        this.swipeToLoadLayout.setOnLoadMoreListener(mRefreshListener);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Load-more starts when scrolling stops with the last row visible and no room
                    // left to scroll down.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1) &&
                            !ViewCompat.canScrollVertically(view, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null)
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public interface OnScrollListener {
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public void setOnListViewScrollListener(OnScrollListener l) {
        this.onScrollListener = l;
    }

    //为listView设置动画
    protected void setListAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.list_anim);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setDelay(0.2f);//设置动画间隔时间
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        listView.setLayoutAnimation(lac);
    }

    private class CustomAdapter extends AbsBaseAdapter<TYPE> {
        private Context mContext;
        /**
         * Highest position already shown; only rows beyond it animate in.
         */
        private int lastPosion = -1;

        public CustomAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
        }

        @Override
        public void setItems(List<TYPE> items) {
            if (items != null && items.size() > 0) {
                // After a replace, every current row counts as seen, so only rows appended later
                // get the slide-in animation. An empty or null list keeps the old mark.
                lastPosion = items.size() - 1;
            }
            super.setItems(items);
        }

        @Override
        public void addItems(List<TYPE> items) {
            super.addItems(items);
        }

        @Override
        public void addItem(TYPE item) {
            super.addItem(item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = buildItemView(getItem(position), position, convertView, parent);
            convertView.setTag(getItem(position));
            if (position > lastPosion) {//如果是下一页的数据就执行动画
                Animation _Anim = AnimationUtils.loadAnimation(mContext, R.anim.list_item_bottom_in);
                convertView.startAnimation(_Anim);
                lastPosion = position;
            }
            return convertView;
        }
    }

    private class MyRefreshListener implements OnRefreshListener, OnLoadMoreListener {
        @Override
        public void onRefresh() {
            // The flag is set before the fetch, so a second gesture during the load fails the
            // STATE_NULL check and is dropped.
            if (state == STATE_NULL && !isDestroyView()) {
                state |= STATE_REFRESH;
                autoLoad4Network(MODE.REFRESH);
            }
        }

        @Override
        public void onLoadMore() {
            if (state == STATE_NULL && !isDestroyView()) {
                state |= STATE_MORE;
                autoLoad4Network(MODE.LOAD_MORE);
            }
        }
    }

    protected void setLoadingMore(boolean loadingMore) {
        swipeToLoadLayout.setLoadingMore(loadingMore);
    }

    protected void setRefreshing(boolean refreshing) {
        swipeToLoadLayout.setRefreshing(refreshing);
    }

    protected void ResetState() {
        this.state = STATE_NULL;
    }

    protected void rlaSetAutoload(boolean isAutoLoad) {
        this.isAutoLoad = isAutoLoad;
    }

    /**
     * Forces the initial mode, so refreshListUi hides the progress view and replaces the rows
     * whatever load was running.
     */
    protected void initAutoloadDatas() {
        this.state = STATE_INIT;
        showProgressView();
        autoLoad4Network(MODE.INIT);
    }

    protected abstract void autoLoad4Network(MODE mode);

    protected View buildItemView(TYPE item, int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected void refreshNoneDatas(MODE mode) {
        showErrorView(null);
    }

    protected void refreshHasDatas() {
        this.showContentView();
    }

    @Override
    protected void onClickError4Reload() {
        // The flag is set to initial so refreshListUi hides the progress view and replaces the
        // rows, though the subclass is asked for a refresh.
        state = STATE_INIT;
        autoLoad4Network(MODE.REFRESH);
    }

    /**
     * Default reports no further page, so clearState turns load-more off after every result unless
     * overridden.
     */
    protected boolean hasNextPage() {
        return false;
    }

    /**
     * Returns true whenever state was cleared. With state already STATE_NULL and data present, the
     * rows are replaced and false is returned.
     */
    protected boolean refreshListUi(List<TYPE> _dataArray) {
        boolean flag = false;
        if (_dataArray != null && _dataArray.size() != 0) {
            // Flags are tested in order: initial, then refresh, then load-more, so the initial
            // case wins when flags combine.
            if ((state & STATE_INIT) == STATE_INIT) {
                hideProgressView();
                refreshHasDatas();
                mAdapter.setItems(_dataArray);
                flag = clearState();
            } else if ((state & STATE_REFRESH) == STATE_REFRESH) {
                refreshHasDatas();
                mAdapter.setItems(_dataArray);
                flag = clearState();
            } else if ((state & STATE_MORE) == STATE_MORE) {
                mAdapter.addItems(_dataArray);
                flag = clearState();
            } else {
                mAdapter.setItems(_dataArray);
            }
        } else {
            if ((state & STATE_INIT) == STATE_INIT) {
                hideProgressView();
                refreshNoneDatas(MODE.INIT);
                mAdapter.setItems(null);
                flag = clearState();
            } else if ((state & STATE_REFRESH) == STATE_REFRESH) {
                // An empty refresh keeps the old rows and reports the empty case through
                // refreshNoneDatas.
                refreshNoneDatas(MODE.REFRESH);
                flag = clearState();
            } else {
                // An empty load-more keeps the existing rows; in any other state the list is
                // emptied.
                if ((state & STATE_MORE) != STATE_MORE) {
                    mAdapter.setItems(null);
                }
                flag = clearState();
            }
        }
        return flag;
    }

    /**
     * Stops both indicators, sets load-more from hasNextPage, and reopens the gesture guard by
     * resetting state.
     */
    private boolean clearState() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        if (!hasNextPage()) {
            Logger.i("--->内容已经看光.");
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }
        state = STATE_NULL;
        return true;
    }
}
