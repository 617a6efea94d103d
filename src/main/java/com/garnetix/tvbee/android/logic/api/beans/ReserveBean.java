/*
 * Serializable local reservation of one program, keyed by a combined channel and program id, with
 * its time window, two type codes, two JSON text payloads and a creation time. All fields are
 * plain values set through setters with no checks, and toString prints every one of them for logs.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

/**
 * 本地预约记录
 */
public class ReserveBean implements Serializable {

    /**
     * 预约ID: 频道ID,节目ID
     */
    private String id;
    /**
     * 开始时间(毫秒)
     */
    private long begin;
    /**
     * 结束时间(毫秒)
     */
    private long end;
    /**
     * Channel of the reserved program, the same value that forms the first part of id.
     */
    private String channelId;
    /**
     * 预约类型(pre_type)
     */
    private String type;
    /**
     * 节目类型(pg_addtype)
     */
    private String add_type;
    /**
     * 节目扩展信息(JSON 数组)
     */
    private String extra;
    /**
     * 推送用数据(JSON)
     */
    private String extra2;
    /**
     * 创建时间(毫秒)
     */
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdd_type() {
        return add_type;
    }

    public void setAdd_type(String add_type) {
        this.add_type = add_type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    /**
     * createTime has a setter but no getter here, so its value is seen only through toString.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Prints begin, end and createTime as raw millisecond numbers and the JSON in extra and
        // extra2 unchanged, so the line can get long.
        return "ReserveBean{" + "id=" + id + ", " + "begin=" + begin + ", " + "end=" + end + ", " + "channelId=" + channelId + ", " + "type=" + type + ", " + "add_type=" + add_type + ", " + "extra=" + extra + ", " + "extra2=" + extra2 + ", " + "createTime=" + createTime + "}";
    }
}
