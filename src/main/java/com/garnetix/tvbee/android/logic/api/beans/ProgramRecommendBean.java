/*
 * Pairs a ProgramDataBean under the programe_list property with a list of SlideBean entries under
 * slide; both stay null when their keys are absent.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import com.garnetix.tvbee.android.logic.api.beans.home.SlideBean;

import java.io.Serializable;
import java.util.List;

public class ProgramRecommendBean implements Serializable {
    private ProgramDataBean programe_list;
    private List<SlideBean> slide;

    public ProgramDataBean getPrograme_list() {
        return programe_list;
    }

    public List<SlideBean> getSlide() {
        return slide;
    }

    public void setPrograme_list(ProgramDataBean programe_list) {
        this.programe_list = programe_list;
    }

    public void setSlide(List<SlideBean> slide) {
        this.slide = slide;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString.
        return "ProgramRecommendBean{" +
                "programe_list=" + programe_list +
                ", slide=" + slide +
                '}';
    }
}
