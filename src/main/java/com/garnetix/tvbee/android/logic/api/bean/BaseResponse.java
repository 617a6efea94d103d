/*
 * Holds the fields shared by every HTTP response object: paging counters, status fields, a flag
 * for whether an entity body arrived, and the original fastjson JSONObject.
 */
package com.garnetix.tvbee.android.logic.api.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 基础数据基类
 *
 */
 public class BaseResponse implements Serializable {

    /**
     * 这些字段是为了兼顾所有接口有先有的
     * 分页
     */
     public int pages;
     public int pageNo;
     public int totalRecordNum;

    /**
     * 通讯状态
     */
     public int result = -1;
     public int errCode;
     public String resultNote;
     public String cmd;

    /**
     * 返回的实体信息是否为空。供于判断是否需要判断重新加载回执信息（可用于判断是否请求到实体内容，用于状态转换考虑）
     */
     public boolean detailNull = true;

    /**
     * 原始HTTP信息
     */
     public JSONObject originalResult;

}
