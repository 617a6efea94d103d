/*
 * Holds the recommendation section: one featured top item plus a list of further items of the same
 * type. Each is a HomeRecommendItemBean, with plain accessors and a logging toString.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.util.List;

public class HomeRecommendBean {

    private HomeRecommendItemBean top;
    /**
     * Items here have the same fields as top.
     */
    private List<HomeRecommendItemBean> list;

    public HomeRecommendItemBean getTop() {
        return top;
    }

    public List<HomeRecommendItemBean> getList() {
        return list;
    }

    public void setTop(HomeRecommendItemBean top) {
        this.top = top;
    }

    public void setList(List<HomeRecommendItemBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "HomeRecommendBean{" +
                "top=" + top +
                ", list=" + list +
                '}';
    }
}
