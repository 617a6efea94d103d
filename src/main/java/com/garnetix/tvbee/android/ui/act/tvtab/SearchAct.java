/*
 * Search screen that loads paged search results into a pull-to-refresh list. autoLoad4Network
 * picks the page number for the requested mode and calls GlobalApiTask.getSearchList with a
 * GetSearchDataCallbackImp tagged with that mode. On success the callback stores the total page
 * count in mTotalPage, builds SearchItem rows from the recommend and hot arrays, and passes them
 * to refreshListUi. hasNextPage compares mCurrentPage with mTotalPage, so the request path and the
 * callback share both fields. initView must link the title and set up the list before
 * initAutoloadDatas starts the first load.
 */
package com.garnetix.tvbee.android.ui.act.tvtab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.refresh.MODE;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.MeiLiBoDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.beans.live.HotAnchorBean;
import com.garnetix.tvbee.android.logic.api.beans.live.RecommendAnchorBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsRefreshListAct;
import com.garnetix.tvbee.android.ui.adapter.SearchAdapter;
import com.garnetix.tvbee.android.ui.adapter.domain.SearchItem;
import com.garnetix.tvbee.android.ui.widget.title.SearchActTitle;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.PageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索页面
 */
@ContentView(R.layout.act_tvtab_search)
public class SearchAct extends AbsRefreshListAct<SearchItem> {

    @ViewInject(R.id.swipe_content)
    private SwipeToLoadLayout swipe_content;
    @ViewInject(R.id.swipe_target)
    private ListView swipe_target;

    /**
     * The 1-based page last requested; LOAD_MORE advances it before sending the request, and a
     * failed LOAD_MORE steps it back.
     */
    private int mCurrentPage = 1;//当前页面，例如1开始
    /**
     * Overwritten from page_cnt on each successful response; starting at 1 makes hasNextPage false
     * until the first response arrives.
     */
    private int mTotalPage = 1;//总页面数，例如1开始
    private int mPageSize = 20;//分页大小

    @Override
    protected View buildCustomTitleWidget() {
        return new SearchActTitle(this);
    }

    @Override
    protected LinearLayout.LayoutParams btaBuildTitleLayoutParams() {
        // The title bar fills the width and is 48dp high, converted to pixels for the screen
        // density.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(this, 48.0F));
    }

    @Override
    public void initView() {
        //标题栏关联列表容器
        SearchActTitle mSearchActTitle = (SearchActTitle) findViewById(R.id.abs_base_title_title_view_dir);
        // The search title is given the list's FrameLayout container before the list itself is set
        // up.
        mSearchActTitle.setFrameLayout((FrameLayout) findViewById(R.id.act_tvtab_search_list));

        initRefreshListView(swipe_content, swipe_target, new SearchAdapter(getContext()));
        // Runs after initRefreshListView so the list and adapter exist when the first load starts.
        initAutoloadDatas();
    }

    @Override
    protected void autoLoad4Network(MODE mode) {
        Logger.LogShitou("搜索请求开始 == >>autoLoad4Network ");
        switch (mode) {
            case INIT:
                // INIT sends mCurrentPage unchanged, which is 1 on a fresh screen.
                GlobalApiTask.getSearchList(null, mCurrentPage, mPageSize, new GetSearchDataCallbackImp(MODE.INIT));
                break;
            case REFRESH:
                // Refresh restarts at page 1 so the reply covers the list from the top.
                mCurrentPage = 1;
                GlobalApiTask.getSearchList(null, mCurrentPage, mPageSize, new GetSearchDataCallbackImp(MODE.REFRESH));
                break;
            case LOAD_MORE:
                // The page advances before the request. For example, at page 2 with page_cnt 3
                // this asks for page 3, after which hasNextPage returns false.
                mCurrentPage = mCurrentPage + 1;
                GlobalApiTask.getSearchList(null, mCurrentPage, mPageSize, new GetSearchDataCallbackImp(MODE.LOAD_MORE));
                break;
        }
    }

    @Override
    protected boolean hasNextPage() {
        // Example: with mTotalPage 3, more pages remain on pages 1 and 2 but not on page 3.
        return mCurrentPage < mTotalPage;
    }

    @Override
    protected View buildItemView(SearchItem bean, int position, View convertView, ViewGroup parent) {
        return null;
    }

    //网络请求监听
    class GetSearchDataCallbackImp extends MeiLiBoDecodeCallbackImp {
        /**
         * The mode of the request this callback answers; it decides what is parsed and how errors
         * are rolled back.
         */
        private MODE mode;

        public GetSearchDataCallbackImp(MODE mode) {
            this.mode = mode;
            if (mode == MODE.INIT) {
                // Only the first load shows the progress view, and onError hides it again for
                // INIT.
                showProgressView();
            }
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {
            Logger.LogShitou("搜索请求成功 == >> " + jsonObj.toString());
            JSONObject data = jsonObj.getJSONObject("data");
            // When data is missing, nothing is parsed and the list is left as it was.
            if (data != null) {
                mTotalPage = data.getInteger("page_cnt");
                List<RecommendAnchorBean> recommendAnchorBean = JSON.parseArray(data.getString("recommend"), RecommendAnchorBean.class);
                List<HotAnchorBean> hotAnchorBean = null;
                // Hot entries are parsed only for INIT and REFRESH, so later pages pass a null hot
                // list and carry only recommend entries.
                if (mode != MODE.LOAD_MORE)
                    hotAnchorBean = JSON.parseArray(data.getString("hot"), HotAnchorBean.class);
                ArrayList<SearchItem> items = PageUtils.buildSearchActItem(recommendAnchorBean, hotAnchorBean);
                refreshListUi(items);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Logger.LogShitou("搜索请求失败 == >> ");
            if (mode == MODE.INIT) {
                hideProgressView();
            }
            // Refresh and load-more failures stop their swipe indicator and call ResetState, while
            // an INIT failure only hides the progress view.
            if (mode == MODE.REFRESH) {
                setRefreshing(false);
                ResetState();
            } else if (mode == MODE.LOAD_MORE) {
                // Undoes the increment made in autoLoad4Network so a retry asks for the same page
                // again.
                mCurrentPage = mCurrentPage - 1;
                setLoadingMore(false);
                ResetState();
            }
        }
    }
}
