/*
 * Shows a row of channel categories above a paged grid of channels, and keeps both in the
 * "PAGE_ACACHE_CHANNEL" cache so a reopened screen can draw from disk first. Categories load in
 * initViews from the cache or from GlobalApiTask, and setData then selects the first one; tapping
 * another category goes the same way through CategroyAdapter. The refresh base class drives
 * autoLoad4Network with INIT, REFRESH or LOAD_MORE, which requests pages of 30 into
 * GetChannelListCallback. mCurrentSelectBean, mCurrentPage and mTotalPage are shared by these
 * callbacks, and boolean preferences mark when cached data should be replaced by a network fetch.
 */
package com.garnetix.tvbee.android.ui.frag;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.refresh.MODE;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ChannelCategoryBean;
import com.garnetix.tvbee.android.logic.api.beans.ChannelItemBean;
import com.garnetix.tvbee.android.tools.ACacheTools;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.adapter.AbsBaseAdapter;
import com.garnetix.tvbee.android.ui.view.listview.SAIGridView;
import com.garnetix.tvbee.android.ui.widget.itemview.channel.ChannelItemView;
import com.garnetix.tvbee.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ChannelListFragment extends AbsRefreshListFragment<ChannelItemBean> {

    private static final int PAGE_SIZE = 30;

    @ViewInject(R.id.swipe_content)
    private SwipeToLoadLayout swipe_content;

    @ViewInject(R.id.swipe_target)
    private GridView swipe_target;

    @ViewInject(R.id.channel_categories_grid)
    private SAIGridView channel_categories_grid;

    private CategroyAdapter mCategroyAdapter;

    /**
     * Category whose channels are on screen; GetChannelListCallback also compares against it to
     * drop replies for a category that is no longer selected.
     */
    private ChannelCategoryBean mCurrentSelectBean = null;
    private int mCurrentPage = 1;
    /**
     * Fractional page count, total_count / PAGE_SIZE, which hasNextPage compares with
     * mCurrentPage.
     */
    private double mTotalPage = 1;

    @Override
    protected View buildContentView(View outvew) {
        return LayoutInflater.from(outvew.getContext()).inflate(R.layout.fragment_tab_channel_list, null);
    }

    @Override
    protected void initViews() {
        setShowContentDir(swipe_content);
        mCategroyAdapter = new CategroyAdapter(getContext());
        channel_categories_grid.setAdapter(mCategroyAdapter);
        initRefreshListView(swipe_content, swipe_target, null);

        // Cached categories are read before any request so the grid can appear without waiting on
        // the network.
        ArrayList<ChannelCategoryBean> beans = (ArrayList<ChannelCategoryBean>) ACacheTools.get(getContext(), "PAGE_ACACHE_CHANNEL")
                .getAsObject("CHANNEL_LIST_ACACHE_KEY");
        //先取缓存！
        if (beans != null && beans.size() > 0) {
            setData(beans);
            //读取配置变化 判断是否提示刷新新数据！
            if (PreferenceTools.getInstance().readPreferences("CACHE_CHANNEL_A", false)) {
                // REFRESH mode fetches without the progress view, because the cached categories
                // are already showing.
                GlobalApiTask.getChannelCategory(new GetCategoriesCallback(MODE.REFRESH));
            }
        } else {
            //请求网络！
            GlobalApiTask.getChannelCategory(new GetCategoriesCallback(MODE.INIT));
        }
    }

    @Override
    protected void autoLoad4Network(MODE mode) {
        Logger.i("--->UN 获取列表数据：" + mCurrentSelectBean);
        switch (mode) {
            case INIT:
                // INIT always restarts at page one and shows the cached first page for the
                // category when there is one.
                mCurrentPage = 1;
                //读取缓存
                ArrayList<ChannelItemBean> beans = (ArrayList<ChannelItemBean>) ACacheTools.get(getContext(), "PAGE_ACACHE_CHANNEL")
                        .getAsObject(mCurrentSelectBean.getCat_id());

                if (beans != null && beans.size() > 0) {
                    refreshListUi(beans);
                    // When the preference flag for this category's position is set, the cached
                    // page is shown first and a refresh follows 200 ms later, posted on
                    // swipe_content's queue.
                    if (isRefreshCache(mCurrentSelectBean.getOrder())) {
                        swipe_content.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setRefreshing(true);
                            }
                        }, 200);
                    }
                } else {
                    //请求网络
                    GlobalApiTask.getChannelList(mCurrentSelectBean == null ? "0" : mCurrentSelectBean.getCat_id(), mCurrentPage, PAGE_SIZE, new GetChannelListCallback(mode));
                }
                break;
            // REFRESH and LOAD_MORE skip the cache; LOAD_MORE advances the page before the
            // request, and GetChannelListCallback.onError steps it back if the request fails.
            case REFRESH:
                mCurrentPage = 1;
                GlobalApiTask.getChannelList(mCurrentSelectBean == null ? "0" : mCurrentSelectBean.getCat_id(), mCurrentPage, PAGE_SIZE, new GetChannelListCallback(mode));
                break;
            case LOAD_MORE:
                mCurrentPage++;
                GlobalApiTask.getChannelList(mCurrentSelectBean == null ? "0" : mCurrentSelectBean.getCat_id(), mCurrentPage, PAGE_SIZE, new GetChannelListCallback(mode));
                break;
        }

    }

    /**
     * Maps a category's order (its index in the category list) to the flag that says its cached
     * page is stale; only positions 0 to 4 have flags, so any other order returns false and its
     * cache is used as is.
     */
    private boolean isRefreshCache(int order) {
        switch (order) {
            case 0:
                return PreferenceTools.getInstance().readPreferences("CACHE_CHANNEL_LIST_A", false);
            case 1:
                return PreferenceTools.getInstance().readPreferences("CACHE_CHANNEL_LIST_B", false);
            case 2:
                return PreferenceTools.getInstance().readPreferences("CACHE_CHANNEL_LIST_C", false);
            case 3:
                return PreferenceTools.getInstance().readPreferences("CACHE_CHANNEL_LIST_D", false);
            case 4:
                return PreferenceTools.getInstance().readPreferences("CACHE_CHANNEL_LIST_E", false);
            default:
                return false;
        }
    }

    @Override
    protected boolean hasNextPage() {
        // Example: 65 channels give 65/30 = 2.17 pages, so pages 1 and 2 report more and page 3 is
        // the last one; 60 give exactly 2.0 and loading stops after page 2.
        return mCurrentPage < mTotalPage;
    }

    @Override
    protected View buildItemView(ChannelItemBean item, int position, View convertView, ViewGroup parent) {
        ChannelItemView channelItemView = null;

        if (channelItemView == null) {
            channelItemView = new ChannelItemView(getContext());
        } else
            channelItemView = (ChannelItemView) convertView;

        channelItemView.setData(item);

        return channelItemView;
    }

    @Override
    protected void onClickError4Reload() {
        // Retrying after an error restarts from the category request with the progress view, not
        // from the channel list.
        GlobalApiTask.getChannelCategory(new GetCategoriesCallback(MODE.INIT));
    }

    /**
     * Loads the categories; INIT shows the progress view at construction, while REFRESH updates
     * behind the cached grid.
     */
    private class GetCategoriesCallback extends DefaultDecodeCallbackImp {

        public GetCategoriesCallback(MODE mode) {
            if (mode == MODE.INIT)
                showProgressView();
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {
            if (getDestroyView()) return;
            Logger.i("--->UN 回执分类:" + jsonObj);

            List<ChannelCategoryBean> datas = JSON.parseArray(jsonObj.getString("data"), ChannelCategoryBean.class);

            if (datas != null && datas.size() > 0) {
                ArrayList<ChannelCategoryBean> beans = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    // Order is the position in the server's list, and the CACHE_CHANNEL_LIST_
                    // flags are keyed by it.
                    datas.get(i).setOrder(i);
                    beans.add(datas.get(i));
                }
                // setData resets the selection to the first category and reloads its channels,
                // even if another category was selected before.
                setData(beans);

                //重置到未刷新状态
                if (PreferenceTools.getInstance().readPreferences("CACHE_CHANNEL_A", false)) {
                    PreferenceTools.getInstance().writePreferences("CACHE_CHANNEL_A", false);
                }

                // Replaces the cached categories so the next launch starts from this list; an
                // empty or missing reply leaves the old cache and screen untouched.
                ACacheTools.get(getContext(), "PAGE_ACACHE_CHANNEL").remove("CHANNEL_LIST_ACACHE_KEY");
                ACacheTools.get(getContext(), "PAGE_ACACHE_CHANNEL").put("CHANNEL_LIST_ACACHE_KEY", beans);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (getContext() != null) {
                // The error view is shown only when there is no cached category list to fall back
                // on.
                if (ACacheTools.get(getContext(), "PAGE_ACACHE_CHANNEL")
                        .getAsObject("CHANNEL_LIST_ACACHE_KEY") == null) {
                    showErrorView(null);
                } else {
                    hideProgressView();
                }
            }
        }
    }

    private class CategoryItemView extends TextView {

        /**
         * Adapter position stored at bind time, so a click can find its bean directly.
         */
        private int mAdapterIndex;

        public CategoryItemView(Context context) {
            super(context);
            initViews();
        }

        private void initViews() {
            setGravity(Gravity.CENTER);
        }

        public void setData(int index, ChannelCategoryBean bean) {
            mAdapterIndex = index;
            setText(bean.getCat_name());
        }

        public int getmAdapterIndex() {
            return mAdapterIndex;
        }

        /**
         * Selected cells use the select drawable with blue text, the others the default drawable
         * with near-black text.
         */
        public void setChecked(boolean checked) {
            if (checked) {
                setBackgroundResource(R.drawable.shape_channel_categoty_select);
                setTextColor(0xff2f90e6);
            } else {
                setBackgroundResource(R.drawable.shape_channel_categoty_default);
                setTextColor(0xff130101);
            }
        }

    }

    /**
     * Holds the categories and the index of the checked one; clicks on every cell it creates come
     * to this adapter's onClick.
     */
    private class CategroyAdapter extends AbsBaseAdapter<ChannelCategoryBean> implements View.OnClickListener {

        private AbsListView.LayoutParams itemLp;
        private int lastSelectIndex = 0;

        public CategroyAdapter(Context context) {
            super(context);
            // Every category cell is full width and 40 dp tall.
            itemLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UITools.dip2px(getContext(), 40));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CategoryItemView itemView = null;

            if (convertView == null) {
                itemView = new CategoryItemView(getContext());
                itemView.setLayoutParams(itemLp);
                // The listener is attached only to new cells; recycled cells keep it, and setData
                // updates the index they report.
                itemView.setOnClickListener(this);
            } else
                itemView = (CategoryItemView) convertView;

            itemView.setData(position, getItem(position));

            // Repainting the checked state on every bind keeps recycled cells from showing an old
            // selection.
            itemView.setChecked(lastSelectIndex == position);


            return itemView;
        }

        public ChannelCategoryBean getCurrentSelectItem() {
            return getItem(lastSelectIndex);
        }

        public void setDefaultSelect(int index) {
            lastSelectIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (v instanceof CategoryItemView) {
                CategoryItemView _categroy = (CategoryItemView) v;
                lastSelectIndex = _categroy.getmAdapterIndex();
                // notifyDataSetChanged rebinds the cells so the old selection is unchecked and the
                // new one checked.
                notifyDataSetChanged();
                mCurrentSelectBean = getItem(lastSelectIndex);
                // Tapping the category that is already selected still reloads it.
                initAutoloadDatas();
            }
        }
    }

    /**
     * Shared by the cache path and the network path: it selects index 0, replaces the adapter's
     * items and, when the list is not empty, loads the first category's channels.
     */
    private void setData(ArrayList<ChannelCategoryBean> beans) {
        if (mCategroyAdapter != null) {
            mCategroyAdapter.setDefaultSelect(0);
            mCategroyAdapter.setItems(beans);
            if (beans != null && beans.size() > 0) {
                mCurrentSelectBean = beans.get(0);
                initAutoloadDatas();
            }
        }
    }

    private boolean getDestroyView() {
        return isDestroyView();
    }

    /**
     * Fetches one page of channels; bean captures the category that was selected when the request
     * was built.
     */
    private class GetChannelListCallback extends DefaultDecodeCallbackImp {

        private MODE mode;
        private ChannelCategoryBean bean = mCurrentSelectBean;

        public GetChannelListCallback(MODE mode) {
            this.mode = mode;
            if (mode == MODE.INIT) showProgressView();
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {
            if (getDestroyView()) return;
            // A reply for a category the user has since left is dropped, so it cannot overwrite
            // the newly selected list.
            if (bean != mCurrentSelectBean) return;
            Logger.LogShitou("--->UN 回执频道列表 ： " + jsonObj.toString());

            JSONObject _data = jsonObj.getJSONObject("data");
            if (_data != null && !_data.isEmpty()) {
                // Example: total_count 95 gives 95/30 = 3.17, so hasNextPage allows loading up to
                // page 4.
                mTotalPage = ((double) _data.getIntValue("total_count")) / ((double) PAGE_SIZE);

                Logger.LogShitou("总页数   = " + mTotalPage);
                List<ChannelItemBean> items = JSON.parseArray(_data.getString("channel_list"), ChannelItemBean.class);
                ArrayList<ChannelItemBean> beans = new ArrayList<>();
                for (ChannelItemBean _bean : items) {
                    beans.add(_bean);
                }
                refreshListUi(beans);

                // A successful load clears the stale flag for this category's position.
                writePreferences(mCurrentSelectBean.getOrder());
                //reload
                if (mCurrentPage == 1) {
                    // Only the first page is cached, so a later INIT redraws page one and further
                    // pages come from LOAD_MORE; the old entry is removed before the new list is
                    // stored.
                    ACacheTools.get(getContext(), "PAGE_ACACHE_CHANNEL").remove(mCurrentSelectBean.getCat_id());
                    ACacheTools.get(getContext(), "PAGE_ACACHE_CHANNEL").put(mCurrentSelectBean.getCat_id(), beans);
                }
            }
        }

        /**
         * Mirrors isRefreshCache: clears the flag for orders 0 to 4 and does nothing for any other
         * order.
         */
        private void writePreferences(int order) {
            switch (order) {
                case 0:
                    PreferenceTools.getInstance().writePreferences("CACHE_CHANNEL_LIST_A", false);
                    break;
                case 1:
                    PreferenceTools.getInstance().writePreferences("CACHE_CHANNEL_LIST_B", false);
                    break;
                case 2:
                    PreferenceTools.getInstance().writePreferences("CACHE_CHANNEL_LIST_C", false);
                    break;
                case 3:
                    PreferenceTools.getInstance().writePreferences("CACHE_CHANNEL_LIST_D", false);
                    break;
                case 4:
                    PreferenceTools.getInstance().writePreferences("CACHE_CHANNEL_LIST_E", false);
                    break;
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Each mode undoes its own state before ResetState: the progress view, the refreshing
            // state or the loading-more state.
            if (mode == MODE.INIT) {
                hideProgressView();
                ResetState();
            } else if (mode == MODE.REFRESH) {
                setRefreshing(false);
                ResetState();
            } else if (mode == MODE.LOAD_MORE) {
                // The page counter is rolled back only if it still belongs to this request's
                // category, since switching category resets it to one.
                if (bean == mCurrentSelectBean) mCurrentPage--;
                setLoadingMore(false);
                ResetState();
            }
        }

        @Override
        public void onFinished() {
            // Hides the progress view once an INIT request has finished.
            if (mode == MODE.INIT)
                hideProgressView();
        }
    }

}
