/*
 * Applies the same checks as MeiLiBoDecodeCallbackImp to replies to GlobalApiTask.post. It first
 * decodes the reply text with StringUtils.decode_base64_des, using the same key literal as
 * GlobalApiTask.DEFAULT_KEY, and only then parses it.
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
 * api 回调
 */
public class SimpleDecodeCallbackImp<T> implements Callback.CommonCallback<String> {
    private final int START_SERVER_CODE = -2000;

    @Override
    @Deprecated
    public void onSuccess(String result) {

        Logger.i("解码前数据:"+result);

        // The key literal must match the one post uses to encode, or the decoded text cannot be
        // parsed as the server's JSON.
        JSONObject jsonObj = JSON.parseObject(StringUtils.decode_base64_des(result, "YOUR_DES_KEY".getBytes()));

        checkSuccessData(jsonObj);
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

        // The log guards against null, because a failed decode or parse reaches this point as
        // null.
        Logger.i("解码后数据："+(jsonObj==null?"null":jsonObj.toJSONString()));
        if (jsonObj==null || jsonObj.isEmpty()){
            onError(new CustomApiException(API_ERROR.NONE_RESULT), false);
            return;
        }


        // A missing code reads as 0 and therefore counts as success; the boxed Integer is unboxed
        // for the comparison.
        Integer code = jsonObj.getIntValue("code"); //返回码
        if (code != 0) {
            // For example, code 1 becomes -2001. onError fires first, then onSuccess runs with the
            // body and msg.
            onError(new CustomApiException( START_SERVER_CODE - code, jsonObj.getString("msg")), false);
            onSuccess(jsonObj, jsonObj.getString("msg"));
        } else {
            onSuccess(jsonObj);
        }
    }

    /**
     * The default hooks do nothing; subclasses override them to receive the checked JSON.
     */
    public void onSuccess(JSONObject jsonObj){

    }
    public void onSuccess(JSONObject jsonObj,String msg){

    }
}
