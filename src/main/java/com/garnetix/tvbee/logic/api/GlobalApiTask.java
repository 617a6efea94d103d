/*
 * Sends every API command as a POST to the single Constants.API_ROOT_DIR URL through xUtils. A
 * command name is wrapped with device data into a JSON body, which is sent as a UTF-8 string, and
 * the caller's callback gets the response. Because the body reads GlobalVariable and the request
 * uses x.http(), GlobalVariable.init and x.Ext.init must both have run first.
 */
package com.garnetix.tvbee.logic.api;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.common.Constants;
import com.garnetix.tvbee.common.GlobalVariable;

import java.io.UnsupportedEncodingException;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.x;

/**
 * 全局API数据
 */
public class GlobalApiTask {

    public static void getChannelList(Callback.CommonCallback<?> callback) {
        post(buildRequestBody("channelCate"), callback);
    }

    public static void getHomeList(Callback.CommonCallback<?> callback) {
        post(buildRequestBody("indexList20"), callback);
    }

    public static void getAppVersion(Callback.CommonCallback<?> callback) {
        post(buildRequestBody("version"), callback);
    }

    private static void post(JSONObject body, Callback.CommonCallback<?> callback) {
        try {
            RequestParams params = buildRequestParams(Constants.API_ROOT_DIR);
            // The StringBody constructor declares UnsupportedEncodingException. If it is thrown,
            // no request is sent and the callback's onError is called synchronously with
            // isOnCallback false; a null callback just gets the stack trace printed.
            params.setRequestBody(new StringBody(body.toJSONString(), "UTF-8"));
            x.http().request(HttpMethod.POST, params, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e, false);
            }
        }
    }

    /**
     * For example, "version" becomes
     * {"cmd":"version","params":{"deviceType":"1","netId":4,"appVersion":...}}, where netId is 4
     * while the network type is TYPE_OTHER.
     */
    private static JSONObject buildRequestBody(String cmd) {
        JSONObject body = new JSONObject();
        body.put("cmd", checkNull(cmd));
        body.put("params", buildAgentJson());
        return body;
    }

    private static JSONObject buildAgentJson() {
        JSONObject agent = new JSONObject();
        agent.put("deviceType", Constants.DEVICE_TYPE);
        // netId is the network type captured at GlobalVariable.init time, not the network type at
        // request time.
        agent.put("netId", GlobalVariable.getInstance().getAppNetworkType().getCode());
        agent.put("appVersion", GlobalVariable.getInstance().getAppVersionName());
        return agent;
    }

    private static RequestParams buildRequestParams(String url) {
        return new RequestParams(url);
    }

    /**
     * Turns null into the empty string, so the "cmd" field is always present in the body.
     */
    private static String checkNull(String str) {
        return str == null ? "" : str;
    }
}
