/*
 * Groups one featured HomeRecommendItemBean under top with a list of further items; both stay null
 * until set, and toString nests the items' own output.
 */
package com.garnetix.tvbee.android.logic.api.beans.home;

import java.io.Serializable;
import java.util.List;

public class HomeRecommendBean implements Serializable {

    private HomeRecommendItemBean top;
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
