/*
 * Lists the programme guide for one channel and date, with a custom title bar that offers the
 * channels and dates to pick from. initViews requests all channels through GetChannelListCallback
 * to fill EpgsAllTitleWidget, and choosing a channel and date there fetches the first page of 20
 * EPG entries. Refresh and load-more come through autoLoad4Network once both are chosen. Each page
 * is sorted by play time and wrapped as MoreOrderAllItem with its reservation state for
 * MoreOrderAllAdapter. mChannelId, mDate, mCurrentPage and mTotalPage are shared between the title
 * listener and the callbacks.
 */
package com.garnetix.tvbee.android.ui.frag;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.refresh.MODE;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ChannelClassBean;
import com.garnetix.tvbee.android.logic.api.beans.EpgItemBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.adapter.MoreOrderAllAdapter;
import com.garnetix.tvbee.android.ui.adapter.domain.MoreOrderAllItem;
import com.garnetix.tvbee.android.ui.widget.title.EpgsAllTitleWidget;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.ReserveUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class EpgsAllFragment extends AbsRefreshListFragment<MoreOrderAllItem> {

    @ViewInject(R.id.swipe_content)
    private SwipeToLoadLayout swipe_content;

    @ViewInject(R.id.swipe_target)
    private ListView swipe_target;

    /**
     * Null until the title widget reports a choice; autoLoad4Network does nothing while either of
     * these is null.
     */
    private String mChannelId;
    private String mDate;

    private static final int PAGE_SIZE = 20;
    private int mCurrentPage = 1;
    /**
     * Starts at 0, so hasNextPage reports no more pages before the first EPG reply.
     */
    private double mTotalPage = 0;
    private EpgsAllTitleWidget titleView;

    @Override
    protected void initViews() {
        initRefreshListView(swipe_content, swipe_target, new MoreOrderAllAdapter(getContext()));
        initAutoloadDatas();
        // The arguments "0", 0, 0 fetch the channels for the title widget; the EPG list itself
        // waits for a choice there.
        GlobalApiTask.getChannelList("0", 0, 0, new GetChannelListCallback(MODE.INIT));

        titleView = (EpgsAllTitleWidget) getTitleView();
        titleView.setOnEpgsAllTitleWidgetListener(new EpgsAllTitleWidget.OnEpgsAllTitleWidgetListener() {
            @Override
            public void getDate(String channelId, String date) {
                // A new channel or date always restarts at page one, with the progress view.
                mChannelId = channelId;
                mDate = date;
                mCurrentPage = 1;
                Logger.i("回调数据 == channelId == " + channelId + "  date == " + date);
                GlobalApiTask.getEpgList(channelId, date, mCurrentPage, PAGE_SIZE, new GetEpgListCallback(MODE.INIT));
            }

            @Override
            public void showWindow(boolean isShow) {
                // An overlay is added while the title's pop-up is open and removed when it closes.
                if (isShow) {
                    addTransparent(getResources().getColor(R.color.common_transparent_black_50));
                } else {
                    removeTransparent();
                }
            }
        });
    }

    @Override
    protected void autoLoad4Network(MODE mode) {
        // The switch has no INIT case, so the base class's initial load does nothing here; the
        // first page comes from the title listener.
        if (mChannelId == null || mDate == null) return;
        switch (mode) {
            case REFRESH:
                mCurrentPage = 1;
                GlobalApiTask.getEpgList(mChannelId, mDate, mCurrentPage, PAGE_SIZE, new GetEpgListCallback(MODE.REFRESH));
                break;
            case LOAD_MORE:
                // The page is advanced before the request; GetEpgListCallback.onError steps it
                // back on failure.
                mCurrentPage++;
                GlobalApiTask.getEpgList(mChannelId, mDate, mCurrentPage, PAGE_SIZE, new GetEpgListCallback(MODE.LOAD_MORE));
                break;
        }
    }

    @Override
    protected View buildCustomTitleWidget() {
        return new EpgsAllTitleWidget(getContext());
    }

    @Override
    protected LinearLayout.LayoutParams btaBuildTitleLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(getContext(), 41));
    }

    @Override
    protected View buildContentView(View outvew) {
        return LayoutInflater.from(outvew.getContext()).inflate(R.layout.fragment_tab_home, null);
    }

    @Override
    protected View buildItemView(MoreOrderAllItem item, int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void onClickError4Reload() {
        GlobalApiTask.getChannelList("0", 0, 0, new GetChannelListCallback(MODE.INIT));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MoreOrderFragment.REQUEST_CODE) {
            // Returning from MoreOrderFragment with its RESULT_CODE reloads page one for the
            // current channel and date; it does nothing if none has been chosen yet.
            if (resultCode == MoreOrderFragment.RESULT_CODE) {
                //重置节目状态！
                autoLoad4Network(MODE.REFRESH);
            }
        }
    }

    private boolean getDestroyView() {
        return isDestroyView();
    }

    @Override
    protected boolean hasNextPage() {
        // Example: 45 entries give 45/20 = 2.25, so pages 1 to 3 are loaded; 40 give 2.0 and
        // loading stops after page 2.
        return mCurrentPage < mTotalPage;
    }

    private class GetEpgListCallback extends DefaultDecodeCallbackImp {
        private MODE mode;

        public GetEpgListCallback(MODE mode) {
            this.mode = mode;
            if(mode == MODE.INIT)
                showProgressView();
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {
            if (getDestroyView()) return;
            Logger.LogShitou("获取EPG列表成功" + jsonObj.toString());
            JSONObject _data = jsonObj.getJSONObject("data");
            if (_data != null && !_data.isEmpty()) {
                int total_count = _data.getInteger("total_count") ;
                Logger.LogShitou("EPG 总条数 = " + total_count);
                mTotalPage = ((double) total_count) / ((double) PAGE_SIZE);
                Logger.LogShitou("EPG 总页数 = " + mTotalPage);
                List<EpgItemBean> items = JSON.parseArray(_data.getString("epg_list"), EpgItemBean.class);

                //排序
                Collections.sort(items, new Comparator<EpgItemBean>() {
                    @Override
                    public int compare(EpgItemBean lhs, EpgItemBean rhs) {
                        // Sorts ascending by play time using explicit comparisons instead of
                        // subtraction, so large long values cannot overflow; only the entries of
                        // this page are ordered.
                        return lhs.getEpg_playtime_Long() < rhs.getEpg_playtime_Long() ? -1 : (lhs.getEpg_playtime_Long() > rhs.getEpg_playtime_Long() ? 1 : 0);
                    }

                });
                refreshUi(items);
            }
        }

        @Override
        public void onFinished() {
            if(mode == MODE.INIT)
                hideProgressView();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Logger.i("获取EPG列表失败");
            // Each mode clears its own state before ResetState: refreshing, loading more, or the
            // progress view.
            if (mode == MODE.REFRESH) {
                setRefreshing(false);
                ResetState();
            }
            if (mode == MODE.LOAD_MORE) {
                // Rolls back the page that autoLoad4Network advanced, so the next load-more asks
                // for the same page again.
                mCurrentPage--;
                setLoadingMore(false);
                ResetState();
            }
            if (mode == MODE.INIT) {
                hideProgressView();
                ResetState();
            }
        }
    }

    /**
     * One timestamp is taken for the whole page, so every entry's reservation state is judged
     * against the same moment; each EpgItemBean goes through ReserveUtils.refreshReserveState and
     * becomes a TYPE_MYORDER_OTHER item.
     */
    private void refreshUi(List<EpgItemBean> items) {
        long currentDate = System.currentTimeMillis();
        List<MoreOrderAllItem> mMoreOrderAllItem = new ArrayList<>() ;
        for(EpgItemBean bean : items){
            mMoreOrderAllItem.add(new MoreOrderAllItem(MoreOrderAllItem.TYPE_MYORDER_OTHER,ReserveUtils.refreshReserveState(currentDate,bean))) ;
        }
        refreshListUi(mMoreOrderAllItem);
    }

    private class GetChannelListCallback extends DefaultDecodeCallbackImp {
        public GetChannelListCallback(MODE mode) {
            if(mode == MODE.INIT)
                showProgressView();
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {
            if (getDestroyView()) return;
            JSONArray datas = jsonObj.getJSONArray("data");
            Logger.LogShitou("---->>>> 频道列表 " + datas);
            if (datas != null && datas.size() > 0) {
                List<ChannelClassBean> items = JSON.parseArray(datas.toString(), ChannelClassBean.class);
                // The content view appears only once channels arrive; an empty reply leaves the
                // title widget without data.
                showContentView();
                titleView.setData(items);
            }
        }

        @Override
        public void onFinished() {
            // Hides the progress view whatever mode the request was built with.
            hideProgressView();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Logger.i("获取EPG频道列表失败");
            // The error view's reload goes through onClickError4Reload, which repeats this channel
            // request.
            showErrorView(null);

        }
    }
}
