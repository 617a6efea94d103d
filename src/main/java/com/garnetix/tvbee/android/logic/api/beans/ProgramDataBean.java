/*
 * Serializable page of program results: the items for one page plus a count reported alongside
 * them.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 节目分类下的节目分页数据
 */
public class ProgramDataBean implements Serializable {

    /**
     * Stored separately from programe_list, so it can differ from that list's size when the list
     * holds only one page.
     */
    private int total_count;
    private List<ProgrameItemBean> programe_list;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public List<ProgrameItemBean> getPrograme_list() {
        return programe_list;
    }

    public void setPrograme_list(List<ProgrameItemBean> programe_list) {
        this.programe_list = programe_list;
    }
}
