package com.garnetix.tvbee.android.ui.adapter.mynews;

import com.garnetix.tvbee.android.logic.api.beans.LotteryBean;

import java.io.Serializable;

/**
 * 我的消息 列表项：type 0 = 彩票开奖
 */
public class MyNewsItem implements Serializable {
    public static final int TYPE_LOTTERY = 0;
    private int type;
    private LotteryBean bean;

    public MyNewsItem(int type, LotteryBean bean) {
        this.type = type;
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public LotteryBean getBean() {
        return bean;
    }
}
