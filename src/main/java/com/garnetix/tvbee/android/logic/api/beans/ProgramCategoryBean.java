/*
 * Describes one program category with string id, name, type, picture URL, order and extra fields,
 * plus a separate int order.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class ProgramCategoryBean implements Serializable {
    /**
     * Independent of pc_order: nothing keeps the two in step, and this int defaults to 0 when
     * unset.
     */
    private int order;
    private String pc_extra;
    private String pc_id;
    private String pc_name;
    /**
     * Held as text, so sorting on it directly puts "10" before "9"; the int order field is the one
     * that compares numerically.
     */
    private String pc_order;
    private String pc_picurl;
    private String pc_type;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPc_type() {
        return pc_type;
    }

    public void setPc_type(String pc_type) {
        this.pc_type = pc_type;
    }

    public String getPc_extra() {
        return pc_extra;
    }
    public void setPc_extra(String pc_extra) {
        this.pc_extra = pc_extra;
    }
    public String getPc_id() {
        return pc_id;
    }
    public void setPc_id(String pc_id) {
        this.pc_id = pc_id;
    }
    public String getPc_name() {
        return pc_name;
    }
    public void setPc_name(String pc_name) {
        this.pc_name = pc_name;
    }
    public String getPc_order() {
        return pc_order;
    }
    public void setPc_order(String pc_order) {
        this.pc_order = pc_order;
    }
    public String getPc_picurl() {
        return pc_picurl;
    }
    public void setPc_picurl(String pc_picurl) {
        this.pc_picurl = pc_picurl;
    }

    @Override
    public String toString() {
        // Omits the int order, so logs show only pc_order.
        return "ProgramCategoryBean{" +
                "pc_extra='" + pc_extra + '\'' +
                ", pc_id='" + pc_id + '\'' +
                ", pc_name='" + pc_name + '\'' +
                ", pc_order='" + pc_order + '\'' +
                ", pc_picurl='" + pc_picurl + '\'' +
                ", pc_type='" + pc_type + '\'' +
                '}';
    }
}
