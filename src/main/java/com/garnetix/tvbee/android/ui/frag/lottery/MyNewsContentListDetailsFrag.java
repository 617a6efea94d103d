/*
 * Shows one ticket the user has received: the issue, its time and its numbers, and then asks the
 * server whether that issue won. getInstance stores the LotteryBean in the arguments and initViews
 * reads it back. The ticket fields are shown at once, and the search by issue is started at the
 * same time. The callback fills bean with the parsed WinningSituationBean, and the detail button
 * only becomes usable once a result has a grade, which is also what lets onClick open the dialog.
 */
package com.garnetix.tvbee.android.ui.frag.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.LotteryBean;
import com.garnetix.tvbee.android.logic.api.beans.WinningSituationBean;
import com.garnetix.tvbee.android.ui.frag.AbsBaseTitleFragment;
import com.garnetix.tvbee.android.ui.window.WithdrawDialog;
import com.garnetix.tvbee.android.util.DateUtils;
import com.garnetix.tvbee.android.util.Logger;

import org.xutils.view.annotation.ViewInject;

/**
 * 中奖信息 Fragment
 */
public class MyNewsContentListDetailsFrag extends AbsBaseTitleFragment implements View.OnClickListener {

    private static final String EXT_LOTTERY_BEAN = "000001";
    @ViewInject(R.id.frag_mynews_content_time)
    private TextView frag_mynews_content_time;
    @ViewInject(R.id.frag_mynews_content_btn)
    private TextView frag_mynews_content_btn;
    @ViewInject(R.id.frag_mynews_content_tv01)
    private TextView frag_mynews_content_tv01;
    @ViewInject(R.id.frag_mynews_content_tv02)
    private TextView frag_mynews_content_tv02;
    @ViewInject(R.id.frag_mynews_content_tv03)
    private TextView frag_mynews_content_tv03;
    private LotteryBean mLotteryBean;
    /**
     * Stays null until a search result is parsed, so onClick does nothing before then.
     */
    private WinningSituationBean bean;


    public static MyNewsContentListDetailsFrag getInstance(LotteryBean bean) {
        MyNewsContentListDetailsFrag myLotteryFragment = new MyNewsContentListDetailsFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXT_LOTTERY_BEAN, bean);
        myLotteryFragment.setArguments(bundle);
        return myLotteryFragment;
    }

    @Override
    protected View buildContentView(View parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_mynews_content_list_details, null);
    }

    @Override
    protected void initViews() {

        // A null bean skips both display and network lookup, leaving the layout's default texts.
        mLotteryBean = (LotteryBean) getArguments().getSerializable(EXT_LOTTERY_BEAN);
        Logger.i("传递过来的彩票Bean == " + mLotteryBean);
        if (mLotteryBean != null) {
            initData();

            GlobalApiTask.getSearchLottery(mLotteryBean.getIssue(),new GetSearchLotteryCallback());
        }
    }

    private void initData() {

        frag_mynews_content_tv01.setText("恭喜您获得"+mLotteryBean.getIssue()+"期彩票一注");

        frag_mynews_content_btn.setOnClickListener(this);
        // Kept unclickable until the search result reports a grade; the callback re-enables it and
        // also makes it visible.
        frag_mynews_content_btn.setClickable(false);

        long time = mLotteryBean.getTime_Long();
        String voteNums = mLotteryBean.getVoteNums();

        frag_mynews_content_time.setText(DateUtils.getDate(time));
        frag_mynews_content_tv02.setText("彩头号码 : " + voteNums);
    }

    /**
     * 查看已中奖的详细信息
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Both the search result and its cache URL are required; otherwise the tap is ignored.
        if (bean != null && bean.getCache_url() != null) {

            WithdrawDialog dialog = new WithdrawDialog(getContext());
            dialog.show();
            dialog.setData(bean.getCache_url());
        }

    }


    /**
     * 获取Url回调
     */
    private class GetSearchLotteryCallback extends DefaultDecodeCallbackImp {

        public GetSearchLotteryCallback() {
            showProgressView();
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {
            Logger.i("彩票","获取彩票详情成功 jsonObj" + jsonObj.toString());
            try {
              // Only the "data" field of the response is parsed; a parse failure is shown as "not
              // won", and the return skips the grade check.
              bean = JSON.parseObject(jsonObj.getString("data"), WinningSituationBean.class);
            } catch (Exception e) {
                frag_mynews_content_tv03.setText("中奖情况 : " + "未中奖");
                return;
            }


            // A missing object or missing grade both mean "not won"; any grade value is shown as
            // the prize tier, e.g. grade 3 gives "恭喜你获得 3 等奖".
            if (bean == null || bean.getGrade() == null) {
                frag_mynews_content_tv03.setText("中奖情况 : " + "未中奖");
            } else {

                frag_mynews_content_tv03.setText("中奖情况 : " + "恭喜你获得 " + bean.getGrade() + " 等奖");

                frag_mynews_content_btn.setVisibility(View.VISIBLE);
                frag_mynews_content_btn.setClickable(true);
            }

        }

        @Override
        public void onFinished() {
            super.onFinished();
            hideProgressView();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Logger.i("彩票"," onError 未开奖");
            // A request error is shown as "not yet drawn" rather than as a failure, and the
            // spinner is hidden here as well as in onFinished.
            frag_mynews_content_tv03.setText("中奖情况 : 未开奖");

            hideProgressView();
        }
    }
}
