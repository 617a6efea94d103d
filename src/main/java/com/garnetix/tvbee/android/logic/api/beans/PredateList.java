/*
 * Wraps a list of OrderBean under the programe_list property, spelled as it stands so it binds to
 * a key of that name; the list is null, not empty, when never set.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import com.garnetix.tvbee.android.logic.api.beans.home.OrderBean;

import java.io.Serializable;
import java.util.List;

public class PredateList implements Serializable {
    private List<OrderBean> programe_list;

    public List<OrderBean> getPrograme_list() {
        return programe_list;
    }

    public void setPrograme_list(List<OrderBean> programe_list) {
        this.programe_list = programe_list;
    }

    @Override
    public String toString() {
        return "PredateList{" +
                "programe_list=" + programe_list +
                '}';
    }
}
