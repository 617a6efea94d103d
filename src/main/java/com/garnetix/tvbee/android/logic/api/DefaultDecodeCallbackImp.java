/*
 * Default xUtils callback for API requests. It decodes the raw response string with StringUtils
 * and a fixed key, parses it as JSON, and routes it through checkSuccessData. An empty result goes
 * to onError with NONE_RESULT. A nonzero "code" goes to onError with a mapped code and then to
 * onSuccess(json, msg). Code 0 goes to onSuccess(json). Subclasses override these hooks; the base
 * versions do nothing.
 */
package com.garnetix.tvbee.android.logic.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.android.logic.api.exception.API_ERROR;
import com.garnetix.tvbee.android.logic.api.exception.CustomApiException;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.StringUtils;

import org.xutils.common.Callback;

/**
 * @flag 请求成功响应处理默认类
 */
public class DefaultDecodeCallbackImp implements Callback.CommonCallback<String> {


    /**
     * Server codes are shifted as START_SERVER_CODE - errorCode; for example, code 5 becomes -2005
     * and code -3 becomes -1997.
     */
    private final int START_SERVER_CODE = -2000;


    /**
     * @param result
     * @flag 请求成功的数据
     */
    @Deprecated
    @Override
    public void onSuccess(String result) {

        Logger.LogShitou("解码前数据:" + result);

        checkSuccessData(JSON.parseObject(StringUtils.decode_base64_des(result, "CHANGEME".getBytes())));
    }

    /**
     * @flag code 不等于0则走error
     */
    protected void checkSuccessData(JSONObject jsonObj) {
        Logger.LogShitou("解码后数据：" + (jsonObj == null ? "null" : jsonObj.toJSONString()));

        Logger.i(1);


        // Handles a result that parses to null or to an object with no keys.
        if (jsonObj == null || jsonObj.isEmpty()) {
            Logger.i("jsonObj == null");


            onError(new CustomApiException(API_ERROR.NONE_RESULT), false);
            return;
        }
        Logger.i(2);
        // getIntValue returns 0 when "code" is absent, so a body with no code field takes the
        // success branch.
        int errorCode = jsonObj.getIntValue("code");// 服务端的错误的code

        if (errorCode != 0) {
            Logger.i("code == null");

            // Both calls fire in this order: first onError with the mapped code, then onSuccess
            // with the server's msg. A subclass overriding both sees the same response twice.
            onError(new CustomApiException(START_SERVER_CODE - errorCode, jsonObj.getString("msg")), false);
            onSuccess(jsonObj, jsonObj.getString("msg"));
        } else {
            Logger.i(3);
            onSuccess(jsonObj);
        }


    }

    /**
     * @param jsonObj
     * @flag 请求成功(或者子类重写此方法，或者重写checkSuccessData)
     */
    public void onSuccess(JSONObject jsonObj) {

    }

    /**
     * @flag 服务端返回错误码时，带上服务端的msg
     */
    public void onSuccess(JSONObject jsonObj, String msg) {

    }

    /**
     * @flag 请求失败
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
