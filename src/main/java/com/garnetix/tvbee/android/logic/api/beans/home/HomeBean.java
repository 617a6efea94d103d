/*
 * Holds the parsed home-screen payload as five separately settable sections: slides, accompany
 * entries, recommended hosts, one recommendation block, and a list of OrderBean entries under
 * predate_list. Each getter returns the stored reference itself, so changes made through it reach
 * this object. A section stays null until its setter or a deserializer fills it. Serializable lets
 * the whole tree travel as one object, provided every nested bean type is serializable too.
 */
package com.garnetix.tvbee.android.logic.api.beans.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBean implements Serializable {

    private ArrayList<AccompanyBean> accompany;
    private ArrayList<RecommedHostsBean> recommed_hosts;
    private HomeRecommendBean recommend;
    private ArrayList<OrderBean> predate_list;
    private List<SlideBean> slide;

    public List<SlideBean> getSlide() {
        return slide;
    }

    public ArrayList<AccompanyBean> getAccompany() {
        return accompany;
    }

    public ArrayList<RecommedHostsBean> getRecommed_hosts() {
        return recommed_hosts;
    }

    public HomeRecommendBean getRecommend() {
        return recommend;
    }

    public ArrayList<OrderBean> getPredate_list() {
        return predate_list;
    }

    public void setSlide(List<SlideBean> slide) {
        this.slide = slide;
    }

    public void setAccompany(ArrayList<AccompanyBean> accompany) {
        this.accompany = accompany;
    }

    public void setRecommed_hosts(ArrayList<RecommedHostsBean> recommed_hosts) {
        this.recommed_hosts = recommed_hosts;
    }

    public void setRecommend(HomeRecommendBean recommend) {
        this.recommend = recommend;
    }

    public void setPredate_list(ArrayList<OrderBean> predate_list) {
        this.predate_list = predate_list;
    }

    @Override
    public String toString() {
        // Relies on each list's and bean's own toString, so a section that was never set prints as
        // null.
        return "HomeBean{" +
                "slide=" + slide +
                ", accompany=" + accompany +
                ", recommed_hosts=" + recommed_hosts +
                ", recommend=" + recommend +
                ", predate_list=" + predate_list +
                '}';
    }
}
