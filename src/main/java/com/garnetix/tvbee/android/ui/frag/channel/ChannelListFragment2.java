/*
 * Shows a four-column grid of channel category tabs above a two-column grid of channels, and loads
 * the channels of the selected tab page by page. Categories are shown from the "channel_category"
 * cache and are also requested from the API, whose success callback replaces the tabs and rewrites
 * that cache. Selecting a tab sets the cache key to "channel_list" plus the category id, then
 * either reloads from the network or loads the cache. Each channel request carries the key that
 * was current when it was sent, so a late reply for another tab only updates that tab's page-one
 * cache. Tapping a channel opens the player with a media bean.
 */
package com.garnetix.tvbee.android.ui.frag.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ChannelCategoryBean;
import com.garnetix.tvbee.android.logic.api.beans.ChannelItemBean;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.adapter.AbsRecyclerAdapter;
import com.garnetix.tvbee.android.ui.adapter.channel.CategroyAdapter;
import com.garnetix.tvbee.android.ui.adapter.channel.ChannelAdapter;
import com.garnetix.tvbee.android.ui.frag.AbsRecyclerFragment;
import com.garnetix.tvbee.android.ui.widget.decoration.GridSpacingItemDecoration;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.util.CacheUtils;
import com.garnetix.tvbee.android.util.Logger;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Serves as the click listener of its own channel adapter, which receives this fragment in
 * onCreate.
 */
public class ChannelListFragment2 extends AbsRecyclerFragment<ChannelItemBean> implements AbsRecyclerAdapter.OnInteractionListener<ChannelItemBean> {
    @ViewInject(R.id.rvCategroy)
    RecyclerView rvCategroy;
    /**
     * request reads the category id from this adapter through obtainCat_id, so the selected tab
     * decides which channels are fetched.
     */
    CategroyAdapter mCategroyAdapter;

    // last network refresh time of the first category tabs
    long[] times = {0, 0, 0, 0};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setClazz(ChannelItemBean.class);
        setAdapter(new ChannelAdapter(getContext(), this));
        // With auto refresh off, loads are started by initCategroy, by tab taps and by lazyLoad.
        setAutoRefresh(false);
        setColumnCount(2);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_list2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.distance_4),
                getResources().getDimensionPixelOffset(R.dimen.distance_4), true));

        // Must run before onPrepared, because any load goes through request, which dereferences
        // mCategroyAdapter, and that adapter is created here.
        initCategroy();

        onPrepared();
        setUserVisibleHint(true);
    }


    private void initCategroy() {
        rvCategroy.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvCategroy.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.distance_4),
                getResources().getDimensionPixelOffset(R.dimen.distance_4), true));
        rvCategroy.setAdapter(mCategroyAdapter = new CategroyAdapter(getContext()));

        mCategroyAdapter.setListener(new AbsRecyclerAdapter.OnInteractionListener<ChannelCategoryBean>() {
            @Override
            public void onInteraction(int position, ChannelCategoryBean item) {
                // The key is set before reloading so that request hands the new key to its
                // callback.
                setCacheKey("channel_list" + item.getCat_id());
                mCategroyAdapter.notifySelectData(position);
                // times has four entries, so only tab positions 0 to 3 are throttled; position 4
                // and higher reload on every tap.
                if (position < times.length) {
                    // reload from network at most every 30 seconds, otherwise show the cache
                    if (System.currentTimeMillis() - times[position] > 30 * 1000) {
                        // The time is recorded when the reload starts, not when it succeeds, so
                        // after a failed request the next tap within 30 seconds still shows the
                        // cache. Example: times[1] = 80000 and a tap at 100000 gives 20000, which
                        // is not over 30000, so loadCache runs.
                        reloadData();
                        times[position] = System.currentTimeMillis();
                    } else {
                        loadCache();
                    }
                } else {
                    reloadData();
                }
            }
        });
        // The network reply replaces the tabs but changes neither the selection nor the channel
        // list.
        GlobalApiTask.getChannelCategory(new GetCategoriesCallback("channel_category"));
        mCategroyAdapter.setDatas(CacheUtils.getArray("channel_category", ChannelCategoryBean.class));
        // With no cached categories, no tab is selected and no channel load starts here. This
        // first reload does not set times[0], so tapping tab 0 afterwards reloads again.
        if (mCategroyAdapter.getItemCount() > 0) {
            mCategroyAdapter.notifySelectData(0);
            setCacheKey("channel_list" + mCategroyAdapter.getItem(0).getCat_id());
            reloadData();
        }

    }


    @Override
    public void request(int index) {
        // The page index goes to both the API and the callback, where page 1 replaces the rows and
        // later pages append to them.
        GlobalApiTask.getChannelList(mCategroyAdapter.obtainCat_id(), index, mPageCount, new GetChannelListCallback(index, cacheKey));
    }

    @Override
    protected void lazyLoad() {
        reloadData();
    }

    @Override
    public void onInteraction(int position, ChannelItemBean item) {
        // Clicks do nothing unless the host is an AbsBaseActivity and the item has a channel id.
        if (getContext() instanceof AbsBaseActivity) {
            if (null != item && null != item.getChannel_id()) {
                Intent intent = new Intent();
                MediaBean _bean = new MediaBean();
                _bean.setTitle(item.getChannel_name());
                _bean.setChannelId(item.getChannel_id());

                // The player activity reads the bean under the "media" key.
                intent.putExtra("media", _bean);
                ((AbsBaseActivity) getContext()).jump2Act(MediaPlayerAct.class, intent);
            }
        }
    }

    /**
     * Handles the category list reply by putting its "data" array into the tab adapter and the
     * cache.
     */
    private class GetCategoriesCallback extends DefaultDecodeCallbackImp {
        String cacheName;

        public GetCategoriesCallback(String cacheName) {
            this.cacheName = cacheName;
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {
            List<ChannelCategoryBean> datas = JSON.parseArray(jsonObj.getString("data"), ChannelCategoryBean.class);
            mCategroyAdapter.setDatas(datas);
            CacheUtils.put("channel_category", datas);
        }

        /**
         * On failure the tabs already shown from the cache stay as they are.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        
    }


    /**
     * Keeps the cache key from request time, so the reply can be matched against the key of the
     * tab selected now.
     */
    private class GetChannelListCallback extends AbsRecyclerFragment<ChannelItemBean>.CallbackImp {
        String cacheName;

        public GetChannelListCallback(int index, String cacheName) {
            super(index);
            this.cacheName = cacheName;
        }

        @Override
        public int getTotalCount(JSONObject jsonObj_data) {
            return jsonObj_data.getIntValue("total_count");
        }

        @Override
        public String getArrayString(JSONObject jsonObj_data) {
            return jsonObj_data.getString("channel_list");
        }


        @Override
        public void onSuccess(JSONObject jsonObj) {
            JSONObject _data = jsonObj.getJSONObject("data");

            // A missing or empty data object changes no rows and no page index; it only stops
            // this page's spinner.
            if (null != _data && !_data.isEmpty()) {

                List<ChannelItemBean> datas = JSON.parseArray(getArrayString(_data), ChannelItemBean.class);
                // Only page 1 is cached; later pages are shown but not stored.
                if (index == 1) {
                    if (!TextUtils.isEmpty(cacheName))
                        CacheUtils.put(cacheName, datas);
                    // A reply for a category that is no longer selected only updates its cache.
                    if (!TextUtils.equals(cacheName, cacheKey))
                        return;
                    getAdapter().setDatas(datas);
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    // A stale later page is dropped without adding rows or moving the page index.
                    if (!TextUtils.equals(cacheName, cacheKey))
                        return;
                    getAdapter().addDatas(datas);
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                // Load more stays enabled while the page index is below total divided by page size
                // as a double. Example: total 45 with pages of 20 gives 2.25, so page 2 keeps it
                // on and page 3 turns it off.
                mSwipeToLoadLayout.setLoadMoreEnabled(!(index < getTotalCount(_data) / (mPageCount * 1.0)) ? false : true);
                // Moves the next page to load to one after the page just received.
                mPageIndex = index + 1;
            } else if (index == 1) {
                mSwipeToLoadLayout.setRefreshing(false);
            } else {
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        }

        @Override
        public void onFinished() {
            // The base class's finish handling runs before the log line.
            super.onFinished();
            Logger.i("112321321321321312323123123");
        }
    }


}
