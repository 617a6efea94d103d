/*
 * Lists the user's lottery tickets in a pull-to-refresh list that is not paged. initViews wires
 * the layout and adapter into the base refresh list and starts the first load. Each load asks the
 * server for the full ticket list, turns the "data" array into LotteryBean objects and wraps each
 * one as a MyNewsItem before handing the list to refreshListUi.
 */
package com.garnetix.tvbee.android.ui.frag.lottery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.refresh.MODE;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.LotteryBean;
import com.garnetix.tvbee.android.ui.adapter.MyNewsAdapter;
import com.garnetix.tvbee.android.ui.adapter.mynews.MyNewsItem;
import com.garnetix.tvbee.android.ui.frag.AbsRefreshListFragment;
import com.garnetix.tvbee.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MyNewsContentListFrag extends AbsRefreshListFragment<MyNewsItem> {

    @ViewInject(R.id.swipe_content)
    private SwipeToLoadLayout swipe_content;
    @ViewInject(R.id.swipe_target)
    private ListView swipe_target;
    @Override
    protected View buildCustomTitleWidget() {
        return null;
    }

    @Override
    protected void autoLoad4Network(MODE mode){

        // The mode is ignored: refresh and first load both fetch the whole list in one request.
        Logger.i("发送请求获取彩票列表");
        //彩票列表
        GlobalApiTask.getListLottery(new GetListLotteryCallback());
    }

    @Override
    protected View buildItemView(MyNewsItem item, int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected View buildContentView(View parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_mynews_list, null);
    }

    @Override
    protected void initViews() {
        MyNewsAdapter mMyNewsAdapter = new MyNewsAdapter(getContext());
        // Load-more is switched off, and hasNextPage always returns false, so only pull-to-refresh
        // triggers a new load.
        swipe_content.setLoadMoreEnabled(false);
        initRefreshListView(swipe_content, swipe_target, mMyNewsAdapter);
        initAutoloadDatas();

    }

    @Override
    protected boolean hasNextPage() {

        return false;
    }

    /**
     * 1. 获取彩票列表
     */

    private class GetListLotteryCallback extends DefaultDecodeCallbackImp {

        public GetListLotteryCallback() {
            showProgressView();
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {

            Logger.i("获取彩票列表成功" + jsonObj.toString());

            // Parses only the "data" field as an array of LotteryBean objects.
            List<LotteryBean> lotterys = JSON.parseArray(jsonObj.getString("data"), LotteryBean.class);


            Logger.i("解析彩票数据结果 = " + lotterys);

            //    刷新ListView
            if (lotterys != null&&lotterys.size()>0) {

                refreshListUi(buildMyNewsItems(lotterys));
            }
            // The spinner is hidden on success and on error, since this callback does not override
            // onFinished.
            hideProgressView();

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Logger.i("获取彩票列表失败");

            hideProgressView();

        }
    }

    /**
     * 构造集合信息 循环添加到集合中
     *
     * @param lotterys
     * @return
     */
    private List<MyNewsItem> buildMyNewsItems(List<LotteryBean> lotterys) {
        List<MyNewsItem> myNewsItems = new ArrayList<>();
        for (LotteryBean lottery : lotterys) {
            if (lottery != null) {
                // Null entries in the server array are skipped; every ticket is wrapped with 0 as
                // the first constructor argument.
                myNewsItems.add(new MyNewsItem(0, lottery));
            }
        }
        return myNewsItems;
    }

}
