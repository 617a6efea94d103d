/*
 * Base fragment for a paged list shown as a RecyclerView grid inside a SwipeToLoadLayout, with an
 * error widget and a loading widget stacked over it. The setters configure the adapter, column
 * count, item class, cache key and pull behaviour, and must run before onViewCreated, which wires
 * the layout and then either starts a refresh or only shows cached rows. Subclasses implement
 * request(pageIndex), and CallbackImp turns a response into rows. Page 1 replaces the list and the
 * cache, later pages append, and mPageIndex advances to the next page. Pull-to-refresh asks for
 * page 1 and load-more asks for mPageIndex.
 */
package com.garnetix.tvbee.android.ui.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.adapter.AbsRecyclerAdapter;
import com.garnetix.tvbee.android.ui.widget.error.PageErrorWidget;
import com.garnetix.tvbee.android.ui.widget.progress.PageLoadingWidget;
import com.garnetix.tvbee.android.util.CacheUtils;
import com.garnetix.tvbee.android.util.Logger;

import java.util.List;

import org.xutils.x;

public abstract class AbsRecyclerFragment<T> extends AbsBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    RecyclerView mRecyclerView;
    protected SwipeToLoadLayout mSwipeToLoadLayout;
    AbsRecyclerAdapter mAdapter;
    /**
     * Set only by the lazy-load path in setUserVisibleHint, so lazyLoad runs at most once per
     * instance.
     */
    boolean mHasLoadedOnce;

    boolean canPull = true;
    boolean autoRefresh = true;
    protected String cacheKey = null;
    private PageLoadingWidget viewProgress;
    private PageErrorWidget viewError;

    /**
     * 列数
     */
    int mColumnCount = 1;

    /**
     * Next page to fetch on load-more; CallbackImp sets it to the loaded index plus one after each
     * non-empty page.
     */
    protected int mPageIndex = 1;
    /**
     * Page size used only to decide whether another page exists, by comparing it with
     * getTotalCount.
     */
    protected int mPageCount = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Children added later draw on top, so the loading widget covers the error widget, which
        // covers the list.
        FrameLayout rootLayout = new FrameLayout(getContext());
        rootLayout.addView(inflater.inflate(R.layout.frag_recycler_abs, container, false), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        viewError = new PageErrorWidget(getContext());
        rootLayout.addView(viewError, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        viewProgress = new PageLoadingWidget(getContext());
        rootLayout.addView(viewProgress, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs xUtils view injection on subclass fields before init looks up the swipe layout and
        // list.
        x.view().inject(this, getView());

        init();

        // autoRefresh fetches from the network; otherwise only cached rows are shown and nothing
        // is requested until the user pulls.
        if (autoRefresh) {
            reloadData();
        } else {
            loadCache();
        }
    }

    private void init() {
        mSwipeToLoadLayout = (SwipeToLoadLayout) getView().findViewById(R.id.swipe_content);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.swipe_target);

        // canPull and mColumnCount are read once here, so changing them after the view exists has
        // no effect.
        mSwipeToLoadLayout.setRefreshEnabled(canPull);
        mSwipeToLoadLayout.setLoadingMore(false);

        GridLayoutManager mManager = new GridLayoutManager(getContext(), mColumnCount);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);

        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getManagerSpanSize(position);
            }
        });

        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * Element type for parsing responses and reading the cache; it must be set before loadCache or
     * any response arrives.
     */
    private Class<T> clazz;

    public void setClazz(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void setColumnCount(int columnCount) {
        this.mColumnCount = columnCount;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setPullEnabled(boolean canPull) {
        this.canPull = canPull;
    }

    public void setAdapter(AbsRecyclerAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Unchecked cast: the caller picks the adapter subtype, and a wrong choice fails only where
     * the result is used.
     */
    public <T extends AbsRecyclerAdapter> T getAdapter() {
        return ((T) mAdapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * With no cache key nothing is read and the adapter keeps its current rows.
     */
    public void loadCache() {
        if (!TextUtils.isEmpty(cacheKey)) {
            mAdapter.setDatas(CacheUtils.getArray(cacheKey, clazz));
        }
    }

    /**
     * Default puts each item in one grid cell; return a larger span, such as mColumnCount, for
     * items that should fill a whole row.
     */
    public int getManagerSpanSize(int position) {
        return 1;
    }

    public void reloadData() {
        loadCache();
        // The full-page spinner appears only when the cache gave no rows, so cached content stays
        // visible while fresh data loads.
        if (mAdapter.getItemCount() == 0) {
            showProgressView();
        }
        if (canPull) {
            // With pull enabled, the request is left to the layout's refresh callback. Without
            // pull, onRefresh is called directly.
            mSwipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeToLoadLayout.setRefreshing(true);
                }
            }, 100);
        } else {
            showProgressView();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        request(1);
    }

    @Override
    public void onLoadMore() {
        request(mPageIndex);
    }

    // 接口请求方法
    public abstract void request(int pageIndex);

    /**
     * Response handler for one page; index is the page it was created for and picks replace or
     * append.
     */
    public class CallbackImp extends DefaultDecodeCallbackImp {

        protected int index;

        public CallbackImp(int index) {
            this.index = index;
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {
            // Skips all UI work once the host is finishing or the fragment is detached.
            if (!UITools.isContextFinish(getContext()) && !isDetached()) {
                JSONObject _data = jsonObj.getJSONObject("data");
                // A null or empty "data" object changes no rows; it only stops this page's spinner.
                if (_data != null && !_data.isEmpty()) {
                    List<T> datas = JSON.parseArray(getArrayString(_data), clazz);
                    if (index == 1) {
                        getAdapter().setDatas(datas);
                        if (!TextUtils.isEmpty(cacheKey)) {
                            CacheUtils.put(cacheKey, datas);
                        }
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        getAdapter().addDatas(datas);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                    // More pages exist while index is below total divided by page size as a
                    // double. With total 45 and page size 20 the limit is 2.25, so load-more stays
                    // on after page 2 and turns off after page 3.
                    mSwipeToLoadLayout.setLoadMoreEnabled(index < getTotalCount(_data) / (mPageCount * 1.0) ? true : false);
                    mPageIndex = index + 1;
                } else if (index == 1) {
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
            }
        }

        public int getTotalCount(JSONObject jsonObj_data) {
            // Default yields 0 for one column, so load-more turns off after the first page unless
            // a subclass overrides it.
            return mColumnCount - 1;
        }

        /**
         * Default hands the whole "data" object to the array parser; override to pick out the
         * array field.
         */
        public String getArrayString(JSONObject jsonObj_data) {
            return jsonObj_data.toJSONString();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Stops whichever indicator this page started; rows are left as they were.
            if (index == 1) {
                mSwipeToLoadLayout.setRefreshing(false);
            } else {
                mSwipeToLoadLayout.setLoadingMore(false);
            }
            if (!UITools.isContextFinish(getContext()) && isDetached()) {
            }
        }

        @Override
        public void onFinished() {
            // Runs after success or error: an empty list shows the error widget, which also hides
            // the spinner.
            if (!UITools.isContextFinish(getContext()) && !isDetached()) {
                if (getAdapter().getItemCount() == 0) {
                    showErrorView();
                } else {
                    hideProgressView();
                }
            }
        }
    }

    boolean isVisible;
    protected boolean isPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Lazy load needs onPrepared to have run first; if the fragment becomes visible before
        // that, this method does not load on a later call.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            if (isPrepared && isVisible && !mHasLoadedOnce) {
                mHasLoadedOnce = true;
                lazyLoad();
                Logger.i(" lazyLoad();");
            }
        } else {
            isVisible = false;
        }
    }

    protected void onPrepared() {
        isPrepared = true;
    }

    protected abstract void lazyLoad();

    /**
     * The error and loading widgets exclude each other: showing one hides the other.
     */
    public void showErrorView() {
        if (viewError != null && viewError.getVisibility() != View.VISIBLE) {
            viewError.setVisibility(View.VISIBLE);
        }
        hideProgressView();
    }

    public void hideErrorView() {
        if (viewError != null && viewError.getVisibility() == View.VISIBLE) {
            viewError.setVisibility(View.GONE);
        }
    }

    public void showProgressView() {
        if (viewProgress != null && viewProgress.getVisibility() != View.VISIBLE) {
            viewProgress.setVisibility(View.VISIBLE);
        }
        hideErrorView();
    }

    public void hideProgressView() {
        if (viewProgress != null && viewProgress.getVisibility() == View.VISIBLE) {
            // The spinner becomes INVISIBLE, while the error widget uses GONE.
            viewProgress.setVisibility(View.INVISIBLE);
        }
    }
}
