/*
 * Shows anchor search results in a pull-enabled list and opens a live room when one is tapped.
 * searchGo stores the keyword and reloads right away once the view is prepared; before that, the
 * keyword is only stored. request cancels any unfinished earlier search and keeps the handle of
 * the new one. A tap requires stored login info with a token, then builds a HotAnchorSummary from
 * the result, opens the live room and finishes the host activity.
 */
package com.garnetix.tvbee.android.ui.frag.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.live.RecommendAnchorBean;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.HotAnchorSummary;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.player.PlayerFragment;
import com.garnetix.tvbee.android.ui.adapter.AbsRecyclerAdapter;
import com.garnetix.tvbee.android.ui.adapter.live.SearchResultsAdapter;
import com.garnetix.tvbee.android.ui.frag.AbsRecyclerFragment;

import org.xutils.common.Callback;

public class SearchResultsFragment extends AbsRecyclerFragment<RecommendAnchorBean> implements AbsRecyclerAdapter.OnInteractionListener<RecommendAnchorBean> {


    /**
     * Sent with every page request and stays null until searchGo is called.
     */
    String keyword;
    Callback.Cancelable cancelable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdapter(new SearchResultsAdapter(getContext(), this));
        setClazz(RecommendAnchorBean.class);
        setPullEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onPrepared();
        setUserVisibleHint(true);
    }

    /**
     * Before the view is prepared this only stores the keyword.
     */
    public void searchGo(String keyword) {
        this.keyword = keyword;
        if (isPrepared) {
            reloadData();
        }
    }

    public void clear() {
        // Empties the shown results by passing null to the adapter.
        getAdapter().setDatas(null);
    }


    @Override
    public void request(int index) {
        // drop a still running search before starting a new one
        if (null != cancelable && !cancelable.isCancelled()) cancelable.cancel();
        cancelable = GlobalApiTask.getSearchList(keyword, index, mPageCount, new GetSearchListCallbackImp(index));
    }

    @Override
    protected void lazyLoad() {
        reloadData();
    }

    /**
     * Differs from the base callback only in the JSON keys it reads for the total and the result
     * array.
     */
    private class GetSearchListCallbackImp extends AbsRecyclerFragment<RecommendAnchorBean>.CallbackImp {
        public GetSearchListCallbackImp(int index) {
            super(index);
        }

        @Override
        public int getTotalCount(JSONObject jsonObj_data) {
            return jsonObj_data.getIntValue("total_cnt");
        }

        @Override
        public String getArrayString(JSONObject jsonObj_data) {
            return jsonObj_data.getString("list");
        }

    }


    @Override
    public void onInteraction(int position, RecommendAnchorBean item) {
        // A missing login and a missing token both show the same toast and open nothing.
        if (LocalDataManager.getInstance().getLoginInfo() == null) {
            Toast.makeText(getContext(), "请登录后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        if (LocalDataManager.getInstance().getLoginInfo().getToken() == null) {
            Toast.makeText(getContext(), "请登录后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        HotAnchorSummary datas = new HotAnchorSummary();
        datas.setId(item.getId());
        datas.setNickname(item.getNickname());
        datas.setCurrentRoomNum(item.getCurroomnum());
        datas.setSnap(item.getSnap());
        datas.setCity(item.getCity());
        // The online count arrives as a string. A null value becomes 0, a negative value such as
        // "-1" leaves the count unset, and "12" becomes 12; non-numeric text makes Integer.valueOf
        // throw.
        if (null != item.getOnlinenum()) {
            if (Integer.valueOf(item.getOnlinenum()) >= 0) {
                datas.setOnlineCount(Integer.valueOf(item.getOnlinenum()));
            }
        } else {
            datas.setOnlineCount(0);
        }
        // The snapshot image doubles as the avatar.
        datas.setAvatar(item.getSnap());

        // A null channel and "0" are both passed on as an empty string.
        String channel = datas.getChannel_id();
        if (channel == null) {
            channel = "";
        }
        if (channel.equals("0")) {
            channel = "";
        }
        if (getContext() instanceof AbsBaseActivity) {
            // The search screen is finished after the jump, so going back does not return to it.
            Intent intent = LiveRoomActivity.createIntent(getContext(), 1, datas.getCurrentRoomNum(), datas.getId(), channel, PlayerFragment.createArgs(datas, channel));
            ((AbsBaseActivity) getContext()).jump2Act(LiveRoomActivity.class, intent);
            ((AbsBaseActivity) getContext()).finish();
        }
    }


}
