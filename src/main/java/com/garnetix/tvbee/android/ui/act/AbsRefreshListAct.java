/*
 * Base activity for a swipe-to-refresh list that runs three kinds of load: the first load,
 * pull-to-refresh and load-more. A bit flag in state records which load is running. Subclasses
 * fetch data in autoLoad4Network and build rows in buildItemView. When data arrives they pass it
 * to refreshListUi, which fills the adapter, switches between the content and error views, stops
 * the swipe indicators and clears the flag. Swipe gestures start a request only while no flag is
 * set, so only one load runs at a time. On resume, the list reloads itself once more than 30
 * seconds have passed since the last automatic load.
 */
package com.garnetix.tvbee.android.ui.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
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
 * 继承于此类，增加Refresh:刷新功能
 *
 * @param <TYPE>
 */
public abstract class AbsRefreshListAct<TYPE> extends AbsBaseTitleActivity {
    private AbsListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Either the caller's adapter or a CustomAdapter, chosen in initRefreshListView; null until
     * that runs.
     */
    private AbsBaseAdapter<TYPE> mAdapter;

    private static final int STATE_NULL = 0;
    private static final int STATE_INIT = 0x01; // 初始化
    private static final int STATE_REFRESH = 0x02; // 刷新
    private static final int STATE_MORE = 0x04; // 加载更多

    /**
     * Starting at STATE_INIT means pull and load-more gestures are ignored until refreshListUi or
     * ResetState sets the state back to STATE_NULL.
     */
    private int state = STATE_INIT;// 默认状态

    private boolean isAutoLoad = true;
    /**
     * Setting this in onCreate makes the first onResume see about 0 ms elapsed, so no automatic
     * reload happens right after creation.
     */
    private long lastAutoRefreshTime = 0;// 上次自动刷新时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastAutoRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 间隔超过 半分钟自动刷新
        if (isAutoLoad
                && ((System.currentTimeMillis() - lastAutoRefreshTime) > 30 * 1000)) {
            // Example: a resume 45 000 ms after the last automatic load passes the 30 000 ms test
            // and reloads; a resume after 20 000 ms does nothing.
            initAutoloadDatas();
            lastAutoRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * 刷新对象初始化
     *
     * @param refreshableView 具体的刷新view
     * @param customAdapter   如果customAdapter=null,则使用默认的adapter
     */
    protected void initRefreshListView(SwipeToLoadLayout swipeToLoadLayout,
                                       AbsListView refreshableView,
                                       AbsBaseAdapter<TYPE> customAdapter) {
        // Must run before setRefreshing, setLoadingMore or any refreshListUi call, because they
        // all use swipeToLoadLayout, which is assigned only here.
        this.swipeToLoadLayout = swipeToLoadLayout;
        this.listView = refreshableView;
        // customAdapter!=null
        if (customAdapter != null) {
            // setAdapter
            refreshableView.setAdapter(customAdapter);
            mAdapter = customAdapter;
        } else { // customAdapter==null,create new adapter;
            mAdapter = new CustomAdapter(getContext());
            refreshableView.setAdapter(mAdapter);
        }

        // Set a listener to be invoked when the list should be refreshed.
        MyRefreshListener mRefreshListener = new MyRefreshListener();
        // One listener object handles both gestures, so both check the same state field.
        this.swipeToLoadLayout.setOnRefreshListener(mRefreshListener);
        this.swipeToLoadLayout.setOnLoadMoreListener(mRefreshListener);
    }

    /**
     * 设置，是否自动根据时间刷新
     *
     * @param isAutoRefresh true表示自动刷新
     */
    protected void rlaSetAutoload(boolean isAutoRefresh) {
        this.isAutoLoad = isAutoRefresh;
    }

    /**
     * 直接开始初始化，设定状态 STATE_INIT;显示progressbar并访问网络获得数据。
     */
    protected void initAutoloadDatas() {
        // Assigning the state, not OR-ing it in, drops any pending refresh or load-more flag, so
        // the next result is treated as a first load.
        state = STATE_INIT;
        showProgressView();
        autoLoad4Network(MODE.INIT);
    }

    /**
     * 重置当前 state
     */
    protected void ResetState() {
        this.state = STATE_NULL;
    }

    /**
     * 设置,state 表示 Refreshing,Refreshing表示顶部刷新,False 表示不刷新
     *
     * @param state keep Refreshing?
     */
    protected void setRefreshing(boolean state) {
        swipeToLoadLayout.setRefreshing(state);
    }

    /**
     * 设置,state 表示 LoadingMore,LoadingMore表示底部加载更多,False 表示不loadMore
     *
     * @param state keep LoadingMore?
     */
    protected void setLoadingMore(boolean state) {
        swipeToLoadLayout.setLoadingMore(state);
    }

    /**
     * 刷新,没有数据
     */
    protected void refreshNoneDatas(MODE state) {
        //隐藏content，显示没有内容
        showErrorView(null);
    }

    /**
     * 刷新，当前有数据
     */
    protected void refreshHasDatas() {
        showContentView();
    }

    @Override
    protected void onClickError4Reload() {
        initAutoloadDatas();
    }

    /**
     * 是否还有下一页
     * 默认没有下一页
     *
     * @return
     */
    protected boolean hasNextPage() {
        return false;
    }

    /**
     * 刷新界面
     * 根据参数，判断是刷新界面
     *
     * @param datas
     * @return 处理了加载状态时返回 true
     */
    protected boolean refreshListUi(List<TYPE> datas) {
        // handled comes from clearState, which always returns true. It stays false only when
        // data arrives while no load flag is set; the rows are then replaced and the swipe
        // indicators are left as they are.
        boolean handled = false;
        // Only one flag is ever set at a time, because the gestures add a flag only when state is
        // STATE_NULL and initAutoloadDatas assigns it. So the if/else chain picks exactly one
        // branch.
        if (datas == null || datas.size() == 0) {
            //1、请求时返回数据为空
            if ((state & STATE_INIT) == STATE_INIT) {
                //1-1、第一次加载数据没有请求到数据，刷新 界面，为没有数据页面。
                hideProgressView(); // 隐藏进度条,联网加载
                refreshNoneDatas(MODE.INIT); // 没有数据,显示图片

                mAdapter.setItems(null);
                handled = clearState();

            } else if ((state & STATE_REFRESH) == STATE_REFRESH) {
                //1-2、下拉刷新时，刷新界面
                refreshNoneDatas(MODE.REFRESH); // 没有更多数据显示提示信息
                // Unlike the first-load case, the adapter keeps its old rows here while the error
                // view is shown.
                handled = clearState();

            } else if ((state & STATE_MORE) == STATE_MORE) {
                // 加载更多时没有数据，保留已加载的内容
                handled = clearState();

            } else {
                // No load flag is set, so the empty result simply clears the rows.
                mAdapter.setItems(null);
                handled = clearState();
            }

        } else {
            //2、有数据返回，刷新界面。

            //2-1、第一次加载数据
            if ((state & STATE_INIT) == STATE_INIT) {
                hideProgressView(); // 隐藏进度条，联网加载
                refreshHasDatas(); //有数据,隐藏异常界面

                mAdapter.setItems(datas);
                handled = clearState();
            }
            //2-2、下拉刷新
            else if ((state & STATE_REFRESH) == STATE_REFRESH) {
                refreshHasDatas(); //有数据，隐藏异常界面
                mAdapter.setItems(datas);
                handled = clearState();
            }
            //2-3、加载更多
            else if ((state & STATE_MORE) == STATE_MORE) {
                // Appends the page to the existing rows; with CustomAdapter, rows beyond the last
                // position already shown play the slide-in animation.
                mAdapter.addItems(datas);
                handled = clearState();
            } else {
                mAdapter.setItems(datas);
            }
        }
        return handled;
    }

    /**
     * 刷新界面末尾，执行的操作
     * 1、停止刷新；2、判断是否还有更多数据；3、重置标志位
     */
    private boolean clearState() {
        // Both indicators are stopped whatever kind of load finished, so one call covers the first
        // load, refresh and load-more.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        // hasNextPage returns false unless a subclass overrides it, so by default load-more is
        // disabled after the first result.
        if (!hasNextPage()) {
            //刷新结束，如果明确知道没下一页了，不需要再刷新加载更多
            Logger.i("--->UN 内容已经看光.");
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }

        //刷新结束，清除刷新标志
        state = STATE_NULL;
        return true;
    }

    /*增加列表()*/
    protected void addItem(int position, TYPE item) {
        // Does nothing if called before initRefreshListView.
        if (mAdapter != null) {
            mAdapter.addItem(position, item);
        }
    }

    /**
     * put your network code,do not use new Thread();
     */
    protected abstract void autoLoad4Network(MODE state);

    /**
     * 构建当前行显示
     */
    protected abstract View buildItemView(TYPE item, int position,
                                          View convertView, ViewGroup parent);

    private class CustomAdapter extends AbsBaseAdapter<TYPE> {

        /**
         * Highest position already shown. Rows at or below it are not animated. Example: setItems
         * with 20 items sets it to 19. After load-more, row 20 animates the first time it is
         * drawn, and the value becomes 20.
         */
        private int lastPosion = -1;
        private Context mContext;

        public CustomAdapter(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public void setItems(List<TYPE> items) {
            if (null != items && items.size() > 0) {
                // A null or empty list leaves the previous value in place.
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
            View itemView = buildItemView(getItem(position), position,
                    convertView, parent);
            itemView.setTag(getItem(position));
            // Each position animates at most once until setItems raises the mark again.
            if (position > lastPosion) {
                itemView.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.list_item_bottom_in));
                lastPosion = position;
            }
            return itemView;
        }
    }

    private class MyRefreshListener implements OnRefreshListener,
            OnLoadMoreListener {

        @Override
        public void onRefresh() {
            // 在当前没有刷新的状态时才能进行刷新,即 State == NULL;
            if (state == STATE_NULL) {
                // Only reached when state is STATE_NULL, so this sets exactly one flag.
                state |= STATE_REFRESH;// add state
                autoLoad4Network(MODE.REFRESH);
            }
        }

        @Override
        public void onLoadMore() {
            // 在当前没有刷新的状态时才能进行刷新,即 State == NULL;
            if (state == STATE_NULL) {
                state |= STATE_MORE;// add state
                autoLoad4Network(MODE.LOAD_MORE);
            }
        }
    }

}
