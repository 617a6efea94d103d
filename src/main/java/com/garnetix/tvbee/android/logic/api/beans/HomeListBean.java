/*
 * Holds the home screen payload: a list of carousel slides, a list of program categories, one
 * recommendation block and one program data object. Plain getters and setters expose each part,
 * and toString prints them for logging.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.util.List;

public class HomeListBean {

    private List<SlideBean> slide;
    private List<ProgramCategoryBean> category;
    /**
     * A single block rather than a list; the block itself carries a top item and a further list.
     */
    private HomeRecommendBean recommend;
    private ProgramDataBean programe_list;

    public List<SlideBean> getSlide() {
        return slide;
    }

    public List<ProgramCategoryBean> getCategory() {
        return category;
    }

    public HomeRecommendBean getRecommend() {
        return recommend;
    }

    public ProgramDataBean getPrograme_list() {
        return programe_list;
    }

    public void setSlide(List<SlideBean> slide) {
        this.slide = slide;
    }

    public void setCategory(List<ProgramCategoryBean> category) {
        this.category = category;
    }

    public void setRecommend(HomeRecommendBean recommend) {
        this.recommend = recommend;
    }

    public void setPrograme_list(ProgramDataBean programe_list) {
        this.programe_list = programe_list;
    }

    /**
     * Nested beans appear through their own toString output.
     */
    @Override
    public String toString() {
        return "HomeListBean{" +
                "slide=" + slide +
                ", category=" + category +
                ", recommend=" + recommend +
                ", programe_list=" + programe_list +
                '}';
    }


}
