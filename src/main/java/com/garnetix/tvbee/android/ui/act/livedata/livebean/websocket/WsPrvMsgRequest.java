/*
 * Mutable request object that implements the empty WsRequest marker, so it can be passed wherever
 * a WsRequest is expected. It holds seven string fields, each with a plain setter and getter.
 * Nothing here sets defaults, validates values or links one field to another.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean.websocket;

public class WsPrvMsgRequest implements WsRequest {
    /**
     * Every field, this one included, stays null until its setter is called, and no code here
     * checks for null.
     */
    private String _method_;
    private String to_user_id;//目标ID
    private String to_client_id;//目标厅id
    private String to_client_name;//目标厅域名
    private String tougood;//接受信息群组标签
    private String content;//信息内容
    /**
     * Stored as a String rather than a boolean, so any text is accepted.
     */
    private String pub;//是否入库

    public void set_method_(String _method_) {
        this._method_ = _method_;
    }

    public String get_method_() {
        return _method_;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_client_id(String to_client_id) {
        this.to_client_id = to_client_id;
    }

    public String getTo_client_id() {
        return to_client_id;
    }

    public void setTo_client_name(String to_client_name) {
        this.to_client_name = to_client_name;
    }

    public String getTo_client_name() {
        return to_client_name;
    }

    public void setTougood(String tougood) {
        this.tougood = tougood;
    }

    public String getTougood() {
        return tougood;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public String getPub() {
        return pub;
    }
}
