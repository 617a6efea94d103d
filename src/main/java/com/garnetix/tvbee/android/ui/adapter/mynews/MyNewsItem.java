/*
 * Binds AbsItem to LotteryBean, so each news row carries its view type and its lottery data.
 */
package com.garnetix.tvbee.android.ui.adapter.mynews;

import com.garnetix.tvbee.android.logic.api.beans.LotteryBean;
import com.garnetix.tvbee.android.ui.adapter.domain.AbsItem;

/**
 * 我的消息 列表项：type 0 = 彩票开奖
 */
public class MyNewsItem extends AbsItem<LotteryBean> {

    public MyNewsItem(int type, LotteryBean bean) {
        super(type, bean);
    }
}
