/*
 * xUtils string callback that turns a raw server response into a checked JSON result.
 * onSuccess(String) decrypts the body with StringUtils.decode_base64_des and parses it, and
 * checkSuccessData then routes it to either onSuccess(JSONObject) or onError. Subclasses override
 * those two methods; the framework's other callbacks are empty here.
 */
package com.garnetix.tvbee.logic.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.logic.api.exception.API_ERROR;
import com.garnetix.tvbee.logic.api.exception.CustomApiException;
import com.garnetix.tvbee.util.StringUtils;

import org.xutils.common.Callback;

/**
 * 接口返回数据解密及校验回调
 */
public class DefaultDecodeCallbackImp implements Callback.CommonCallback<String> {

    /**
     * Server error codes are shifted into their own range: errCode 5 becomes -2000 - 5 = -2005.
     */
    private final int START_SERVER_CODE = -2000;

    @Override
    @Deprecated
    public void onSuccess(String strResult) {
        String jsonStr = StringUtils.decode_base64_des(strResult, "DES__KEY".getBytes());
        checkSuccessData(JSON.parseObject(jsonStr));
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    protected void checkSuccessData(JSONObject jsonObj) {
        // A null or empty JSON object is reported as API_ERROR.NONE_RESULT rather than as success.
        if (jsonObj != null && !jsonObj.isEmpty()) {
            int code = jsonObj.getIntValue("errCode");
            // Any nonzero errCode counts as failure; a missing errCode reads as 0 through
            // getIntValue, and is treated as success.
            if (code != 0) {//有误，系统级异常
                // Passes resultNote as the message, and false because the error is raised from
                // response checking, not from inside a callback failure.
                onError(new CustomApiException(START_SERVER_CODE - code, jsonObj.getString("resultNote")), false);
            } else {
                onSuccess(jsonObj);
            }
        } else {
            onError(new CustomApiException(API_ERROR.NONE_RESULT), false);
        }
    }

    public void onSuccess(JSONObject result) {
    }
}
