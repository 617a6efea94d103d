/*
 * Handles xUtils string replies that arrive as plain JSON: it parses the text, checks the code
 * field, and passes the result to hooks that subclasses override. The base versions of onError and
 * both JSONObject onSuccess overloads do nothing.
 */
package com.garnetix.tvbee.android.logic.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.android.logic.api.exception.API_ERROR;
import com.garnetix.tvbee.android.logic.api.exception.CustomApiException;
import com.garnetix.tvbee.android.util.Logger;

import org.xutils.common.Callback;

/**
 * api 回调
 */
public class MeiLiBoDecodeCallbackImp implements Callback.CommonCallback<String> {
    /**
     * A nonzero server code c becomes START_SERVER_CODE - c; for example, code 3 becomes -2003.
     */
    private final int START_SERVER_CODE = -2000;

    /**
     * Parses the reply text directly, with no decoding step, unlike SimpleDecodeCallbackImp.
     */
    @Override
    @Deprecated
    public void onSuccess(String result) {
        checkSuccessData(JSON.parseObject(result));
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

    /**
     * 检查接口返回数据
     */
    protected void checkSuccessData(JSONObject jsonObj) {
        Logger.i(1);
        if (jsonObj==null || jsonObj.isEmpty()){
            Logger.i("jsonObj == null");
            onError(new CustomApiException(API_ERROR.NONE_RESULT), false);
            return;
        }
        Logger.i(2);
        // getIntValue yields 0 when code is absent, so a reply without a code counts as success.
        int code = jsonObj.getIntValue("code"); //返回码
        if (code != 0) {
            Logger.i("code == null");
            // On a nonzero code, onError runs first and then the two-argument onSuccess, so a
            // subclass sees the error and still receives the body and msg.
            onError(new CustomApiException( START_SERVER_CODE - code, jsonObj.getString("msg")), false);
            onSuccess(jsonObj, jsonObj.getString("msg"));
        } else {
            Logger.i(3);
            onSuccess(jsonObj);
        }
    }

    public void onSuccess(JSONObject jsonObj){

    }
    public void onSuccess(JSONObject jsonObj,String msg){

    }
}
