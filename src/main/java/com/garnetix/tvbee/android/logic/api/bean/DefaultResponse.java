/*
 * Pairs the raw JSON text of a response with a target class, so fastjson can bind it to one object
 * with getBean or to a list with getBeans. The class is fixed at construction and can be swapped
 * with setBeanClzz before parsing.
 */
package com.garnetix.tvbee.android.logic.api.bean;

import com.alibaba.fastjson.JSON;
import com.garnetix.tvbee.android.util.Logger;

import org.json.JSONObject;

/**
 * 从HTTP层返回的实体数据（通过model层分离后的对象）
 *
 */
public class DefaultResponse extends BaseResponse {

    private String jsonBean;
    private Class<?> beanClzz;

    public DefaultResponse(Class<?> beanClzz) {
        super();
        this.beanClzz = beanClzz;
    }

    public Class<?> getBeanClzz() {
        return beanClzz;
    }

    public void setBeanClzz(Class<?> beanClzz) {
        this.beanClzz = beanClzz;
    }

    @SuppressWarnings("unchecked")
    public <BEAN> BEAN getBean() {
        // The return type is inferred from the caller's assignment, so a wrong target type fails
        // with a ClassCastException there; the text is parsed again on every call.
        return (BEAN) JSON.parseObject(jsonBean, getBeanClzz());
    }

    @SuppressWarnings("unchecked")
    public <BEAN> BEAN getBeans() {
        // Returns the List fastjson builds from a JSON array, each element bound to beanClzz.
        return (BEAN) JSON.parseArray(jsonBean, getBeanClzz());
    }

    /**
     * Parses the raw JSON text; returns null if it cannot be parsed.
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonBean);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    public String getJsonBean() {
        Logger.i("--->HTTP 原始回执信息：" + jsonBean);
        return jsonBean;
    }

    public void setJsonBean(String jsonBean) {
        this.jsonBean = jsonBean;
    }

}
