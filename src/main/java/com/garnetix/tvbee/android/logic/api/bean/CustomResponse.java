/*
 * Keeps the raw JSON text of an HTTP response and leaves its meaning to the caller, either as the
 * string itself or as an org.json JSONObject built on demand.
 */
package com.garnetix.tvbee.android.logic.api.bean;

import com.garnetix.tvbee.android.util.Logger;

import org.json.JSONObject;

/**
 * 从HTTP层返回的实体数据（需要自行解释bean数据文件）
 *
 */
public class CustomResponse extends BaseResponse {

    private String jsonBean;


    /**
     * Parses the raw JSON text; returns null if it cannot be parsed.
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = null;
        try {
            // A new JSONObject is built on every call, so changes made to one returned object are
            // not seen by the next caller.
            jsonObject = new JSONObject(jsonBean);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    public String getJsonBean() {
        // Every read writes the full raw text to the info log.
        Logger.i("--->HTTP 原始回执信息：" + jsonBean);
        return jsonBean;
    }

    public void setJsonBean(String jsonBean) {
        this.jsonBean = jsonBean;
    }

}
