/*
 * Builds the app's HTTP requests with xUtils and hands each reply to the caller's callback. There
 * are two request styles. The anchor methods post form fields, carrying the stored login token,
 * straight to a live API path. All other methods build a JSON body holding a command name in cmd
 * and a params object that buildAgentJson fills first. They then pass that body to post, which
 * encodes it with StringUtils.encode_des_base64 and DEFAULT_KEY and sends it as the raw body to
 * one shared endpoint. Every method is static and keeps no state between calls. The reporting
 * methods supply a DefaultStringCallbackImp themselves, so their callers get no reply.
 */
package com.garnetix.tvbee.android.logic.api;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.android.common.GlobalVariable;
import com.garnetix.tvbee.android.logic.service.UserInfoService;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.x;

/**
 * Http请求类
 */
public class GlobalApiTask {

    //数据编码KEY
    private static final byte[] DEFAULT_KEY = "YOUR_DES_KEY".getBytes();

    /**
     * 获取搜索列表
     */
    public static Callback.Cancelable getSearchList(String query, int page, int size, Callback.CommonCallback<?> callback) {
        // Sends form fields instead of the encoded JSON that post builds. query is added only when
        // it is non-null, while page and size are always sent as decimal strings; for example,
        // page 2 and size 20 go out as "2" and "20".
        String url = "http://liveapi.streamhost.example/OpenAPI/v1/anchor/search";
        RequestParams params = new RequestParams(url);

        // The token comes from the login info kept by LocalDataManager and is passed on unchanged,
        // with no null substitution, unlike getListNewest.
        String token = LocalDataManager.getInstance().getLoginInfo().getToken();
        params.addBodyParameter("token", token);

        if (query != null) {
            params.addBodyParameter("query", query);
        }

        params.addBodyParameter("size", String.valueOf(size));
        params.addBodyParameter("page", String.valueOf(page));
        // Returns the handle from x.http().post, so a caller can cancel a search that is still
        // running; the other form-field methods discard this handle.
        return x.http().post(params, callback);
    }

    /**
     * 获取关注列表
     */
    public static void getListFollow(Callback.CommonCallback<?> callback) {
        // Uses the same form-field pattern as getSearchList, but sends only the token.
        String url = "http://liveapi.streamhost.example/OpenAPI/v1/anchor/onlineFriends";
        RequestParams params = new RequestParams(url);

        String token = LocalDataManager.getInstance().getLoginInfo().getToken();
        params.addBodyParameter("token", token);
        x.http().post(params, callback);
    }

    /**
     * 获取玩家列表
     * 从测试接口取数据
     */
    public static void getListHot(Callback.CommonCallback<?> callback) {
        // The host is joined from literal pieces, so the result is one fixed URL; the request
        // itself matches getListFollow apart from the path.
        String url = "http://" + "liveapi.streamhost.example" + "/OpenAPI/v1/anchor/getAnchorListTest";
        RequestParams params = new RequestParams(url);

        String token = LocalDataManager.getInstance().getLoginInfo().getToken();

        params.addBodyParameter("token", token);
        x.http().post(params, callback);

    }

    /**
     * 获取玩家列表
     */
    public static void getListNewest(Callback.CommonCallback<?> callback) {
        String url = "http://" + "liveapi.streamhost.example" + "/OpenAPI/v1/anchor/recommend";
        RequestParams params = new RequestParams(url);

        String token = LocalDataManager.getInstance().getLoginInfo().getToken();
        // Only whether a token exists is logged, masked as "***", never its value.
        Logger.i("token ==>> " + (token == null ? "null" : "***"));
        Logger.i("order ==>> time");
        // The sort order is fixed to "time"; callers cannot choose another.
        params.addBodyParameter("order", "time");

        // A missing token is replaced with "-1", so the token field is always present in this
        // request.
        if (token == null) {
            token = "-1";
        }

        params.addBodyParameter("token", token);
        x.http().post(params, callback);

    }

    /**
     * 获取乐透中奖信息
     */
    public static void getShareLottery(Callback.CommonCallback<?> callback) {
        // Uses the JSON command pattern: cmd names the server action, params carries the common
        // fields from buildAgentJson, and post encodes and sends the body.
        JSONObject _body = new JSONObject();
        // checkNull on a non-null literal always returns it unchanged.
        _body.put("cmd", checkNull("get_share_lottery"));

        JSONObject _params = buildAgentJson();
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 上传直播频道
     */
    public static void postLiveChannel(String channel_id, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("post_live_channel"));

        JSONObject _params = buildAgentJson();
        // Extra fields are put into the object that buildAgentJson returned, after the common
        // fields, so an extra key with the same name replaces the common value.
        _params.put("channel_id", channel_id);

        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 获取频道列表
     */
    public static void getLiveChannelList(Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("live_channellist"));

        JSONObject _params = buildAgentJson();
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 获取文本内容
     */
    public static void getMyText(Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("get_text"));

        JSONObject _params = buildAgentJson();
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 生成用户LOG
     */
    public static void sendRouteLog(String channel_route_id, String channel_id, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("post_route_log"));

        JSONObject _params = buildAgentJson();
        // This replaces the current-seconds time that buildAgentJson set, so this request always
        // sends time 0.
        _params.put("time", 0);
        // All of these values are fixed: time_length 15, play_fail 1, empty GPS strings, and
        // epg_id and pg_id 0. Only the route id and channel id come from the caller.
        _params.put("time_length", 15);
        _params.put("play_fail", 1);
        _params.put("channel_route_id", channel_route_id);
        _params.put("channel_id", channel_id);
        _params.put("user_gps_x", "");
        _params.put("user_gps_y", "");
        _params.put("epg_id", 0);
        _params.put("pg_id", 0);

        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 获取反馈记录
     */
    public static void getFeedback(Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("get_feedback"));

        JSONObject _params = buildAgentJson();
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 提交反馈
     */
    public static void sendFeedback(String content, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("post_feedback"));

        JSONObject _params = buildAgentJson();
        // The feedback text is passed as given; no length or null check happens here.
        _params.put("content", content);
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 根据期号搜索乐透
     */
    public static void getSearchLottery(String issue, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("search_lottery"));

        JSONObject _params = buildAgentJson();
        _params.put("issue", issue);
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 获取乐透列表
     */
    public static void getListLottery(Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("list_lottery"));

        JSONObject _params = buildAgentJson();
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 参加乐透
     */
    public static void getLottery(String phone_number, String verify_code, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("get_lottery"));

        JSONObject _params = buildAgentJson();
        // getLottery sends phone_number in the same field as getVerycode, together with
        // verify_code.
        _params.put("phone_number", phone_number);
        _params.put("verify_code", verify_code);
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * Sends phone_number under the get_verycode command, with no other extra fields.
     */
    public static void getVerycode(String phone_number, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("get_verycode"));

        JSONObject _params = buildAgentJson();
        _params.put("phone_number", phone_number);
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 频道分类
     */
    public static void getChannelCategory(Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("channel_category"));

        JSONObject _params = buildAgentJson();
        // cat_id is fixed to the string "0" here; getChannelList sends the caller's category id in
        // the same field.
        _params.put("cat_id", "0");
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 获取节目预约详情
     */
    public static void getOrderDetail(String channel_id, String mix_id, String pre_type, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("get_programe_predate"));

        JSONObject _params = buildAgentJson();
        _params.put("channel_id", channel_id);
        _params.put("mix_id", mix_id);
        _params.put("pre_type", pre_type);
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 获取节目分类
     */
    public static void getProgramCategory(Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("programe_category"));

        JSONObject _params = buildAgentJson();
        // pc_id is fixed to the string "0"; getProgramCategoryList sends the caller's id in the
        // same field.
        _params.put("pc_id", "0");
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 根据分类ID获取推荐列表
     */
    public static void getProgramCategoryList(String pc_id, int pageIndex, int pageSize, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("pc_index"));

        JSONObject _params = buildAgentJson();
        _params.put("pc_id", pc_id);
        // page and perPageSize go out as JSON numbers, unlike the form-field methods, which send
        // them as strings.
        _params.put("page", pageIndex);
        _params.put("perPageSize", pageSize);
        _body.put("params", _params);
        post(_body, callback);
    }


    /**
     * 根据分类ID获取频道列表
     */
    public static void getChannelList(String categroyId, int pageIndex, int pageSize, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("channel_list"));

        JSONObject _params = buildAgentJson();
        _params.put("cat_id", categroyId);
        _params.put("page", pageIndex);
        _params.put("perPageSize", pageSize);
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 频道详情
     */
    public static void getChannelDetail(String channelId, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("channel_detail"));

        JSONObject _params = buildAgentJson();
        _params.put("channel_id", channelId);
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 初始化首次启动
     */
    public static void initFirstStartup(Context context, String simOperation, String channel, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("post_user_client"));

        JSONObject _params = buildAgentJson();
        _params.put("user_os", "android");//用户系统
        String user_os_version = "0";
        // An empty release string is sent as "0" so the field is never blank; the model below is
        // handled the same way.
        if (!Build.VERSION.RELEASE.isEmpty()) {
            user_os_version = Build.VERSION.RELEASE;
        }
        Logger.e("操作系统版本 == " + user_os_version);
        _params.put("user_os_version", user_os_version);//用户系统版本
        String model = "0";
        if (!Build.MODEL.isEmpty()) {
            model = Build.MODEL;   //型号
        }
        Logger.e("设备号 == " + model);
        _params.put("user_model", model); 	//用户手机型号
        // Screen sizes are read from the UITools static fields as they stand at call time and sent
        // as decimal strings.
        _params.put("user_client_width", String.valueOf(UITools.SCREEN_WIDTH));//宽
        _params.put("user_client_height", String.valueOf(UITools.SCREEN_HEIGHT));//高
        // Runtime.maxMemory is the most heap, in bytes, that the VM will try to use; it is sent as
        // a decimal string.
        _params.put("user_client_memory", String.valueOf(Runtime.getRuntime().maxMemory()));
        _params.put("user_client_operator", simOperation);
        _params.put("user_channel", channel);
        _params.put("user_network", GlobalVariable.getInstance().getAppNetworkType());
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 小蜜蜂项目 EPG 列表
     */
    public static void getEpgList(String channelId, String date, int pageIndex, int pageSize, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("epg_list"));
        JSONObject _params = buildAgentJson();//[json] params
        _params.put("channel_id", channelId);
        // A null date leaves the date key out entirely instead of sending an empty value.
        if (date != null) {
            _params.put("date", date);
        }
        // -1 means not given for both paging values; for example, getEpgList(id, null, -1, -1, cb)
        // sends only channel_id plus the common fields.
        if (pageIndex != -1) {
            _params.put("page", pageIndex);
        }
        if (pageSize != -1) {
            _params.put("perPageSize", pageSize);
        }

        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 获取首页内容列表
     */
    public static void getHomeList(Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("index"));

        JSONObject _params = buildAgentJson();
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 获取最新版本号
     */
    public static void getAppVersion(Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("post_upgrade"));

        JSONObject _params = buildAgentJson();
        // The channel name comes from GlobalVariable at call time and is added next to the common
        // fields.
        _params.put("channel", GlobalVariable.getInstance().getChannelName());
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 获取开始广告
     */
    public static void getStartupAd(Callback.CommonCallback<?> callback) {
        // buildRequestBody produces the same cmd and params shape that the other methods build by
        // hand, here with no extra fields.
        post(buildRequestBody("entry_adv"), callback);
    }

    /**
     * 获取用户上传地点附近的玩家
     */
    public static void getUserPointMarker(String latitude, String longitude, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("get_user_watching"));
        JSONObject _params = buildAgentJson();
        // The latitude goes into user_gps_x and the longitude into user_gps_y, matching the field
        // names that the report methods use.
        _params.put("user_gps_x", latitude);
        _params.put("user_gps_y", longitude);

        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 初始化汇报 地址
     */
    public static void sendInitEvent(String userID, String gpsX, String gpsY) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("post_user_gps"));
        JSONObject _params = buildAgentJson();
        // This replaces the user_id that buildAgentJson took from UserInfoService with the
        // caller's userID.
        _params.put("user_id", userID);
        _params.put("user_gps_x", gpsX);
        _params.put("user_gps_y", gpsY);

        _body.put("params", _params);
        post(_body, new DefaultStringCallbackImp());
    }

    /**
     * 记录在播放数据上报服务，
     * 无返回内容
     */
    public static void sendRecordEvent(long time, String channleId, String gpsX, String gpsY) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("post_user_record"));

        JSONObject _params = buildAgentJson();
        // time is in milliseconds and is converted to whole seconds by truncation; for example,
        // 1,700,000,000,500 ms becomes 1,700,000,000.
        long l = (long) (time * 0.001);
        _params.put("user_play_time", l);
        // Elapsed seconds equal the current seconds minus the start seconds; if the current time
        // is 1,700,000,060,000 ms and the start is as above, the result is 60.
        _params.put("user_time_length", (long) (System.currentTimeMillis() * 0.001) - l);
        _params.put("user_play_fail", 0);
        _params.put("user_play_heigth", UITools.SCREEN_HEIGHT);
        _params.put("user_play_width", UITools.SCREEN_WIDTH);
        _params.put("channel_id", channleId);
        _params.put("user_gps_x", gpsX);
        _params.put("user_gps_y", gpsY);
        _params.put("epg_id", 0);
        _params.put("pg_id", 0);

        _body.put("params", _params);
        post(_body, new DefaultStringCallbackImp());
    }

    /**
     * 用户正在观看接口，给地图刷新提供可用数据
     * 无返回内容
     */
    public static void sendUserWatching(String channleId, String gpsX, String gpsY) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("post_user_watching"));

        JSONObject _params = buildAgentJson();
        // The play time is the current time in whole seconds, not a start time passed in by the
        // caller as in sendRecordEvent.
        _params.put("user_play_time", (long) (System.currentTimeMillis() * 0.001));
        _params.put("user_play_heigth", UITools.SCREEN_HEIGHT);
        _params.put("user_play_width", UITools.SCREEN_WIDTH);
        _params.put("channel_id", channleId);
        _params.put("user_gps_x", gpsX);
        _params.put("user_gps_y", gpsY);
        _params.put("epg_id", 0);
        _params.put("pg_id", 0);

        _body.put("params", _params);
        post(_body, new DefaultStringCallbackImp());
    }

    /**
     * 修改预约状态
     */
    public static void changeReserveState(String channelId, String pgId, String state, Callback.CommonCallback<?> callback) {
        JSONObject _body = new JSONObject();
        _body.put("cmd", checkNull("post_user_predate"));
        JSONObject _params = buildAgentJson();//[json] params
        _params.put("channel_id", channelId);
        _params.put("mix_id", pgId);
        // pgId is sent as mix_id, the same field getOrderDetail uses. pre_type is always "2" and
        // mem_id is always "0"; only the channel and state vary.
        _params.put("pre_type", "2");
        _params.put("pre_status", state);
        _params.put("mem_id", "0");
        _body.put("params", _params);
        post(_body, callback);
    }

    /**
     * 发送请求 REST字段需要加密
     *
     * @param jsonObj 请求内容
     * @param callback 回调
     */
    private static void post(JSONObject jsonObj, Callback.CommonCallback<?> callback) {
        try {
            // A new RequestParams is built for every call, so requests never share a body or
            // headers.
            RequestParams params = buildRequestParams("http://api.streamhost.example:8090/app");
            Logger.i("--->UN 原始请求数据：" + jsonObj.toJSONString());

            // The whole JSON text is encoded with DEFAULT_KEY; SimpleDecodeCallbackImp decodes
            // replies with the same key literal.
            String _encode = StringUtils.encode_des_base64(jsonObj.toJSONString(), DEFAULT_KEY);
            Logger.i("--->UN 加密请求数据：" + _encode);

            // The StringBody constructor declares UnsupportedEncodingException, which is the only
            // checked failure caught here; network failures reach the callback through xUtils.
            params.setRequestBody(new StringBody(_encode, "UTF-8"));

            x.http().request(HttpMethod.POST, params, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure is reported through onError(e, false), so the caller handles it
            // on the same path as a network error; a null callback is skipped.
            if (callback != null) {
                callback.onError(e, false);
            }
        }
    }

    /**
     * 构建仅包含CMD的body数据
     *
     * @param cmd CMD
     * @return JSON数据
     */
    private static JSONObject buildRequestBody(String cmd) {
        // Builds a body with the same cmd and params shape as the hand-built requests, for
        // commands that need no extra fields.
        JSONObject json = new JSONObject();
        json.put("cmd", checkNull(cmd));
        json.put("params", buildAgentJson());
        return json;
    }

    /**
     * 组合成公共的请求参数
     *
     * @return JSON数据
     */
    private static JSONObject buildAgentJson() {
        // A new object is built on every call, so callers can add or replace keys without
        // affecting other requests.
        JSONObject params = new JSONObject();
        // The time is in whole seconds, truncated; for example, 1,700,000,000,999 ms becomes
        // 1,700,000,000.
        long time = (long) (System.currentTimeMillis() * 0.001);
        params.put("time", time);// 时间
        params.put("version", GlobalVariable.getInstance().getAppVersionName()); // 版本号
        params.put("network", GlobalVariable.getInstance().getAppNetworkType()); // 网络
        params.put("device_id", GlobalVariable.getInstance().getDeviceCode());// 设备号
        params.put("user_id", UserInfoService.getInstance().getLoginUserId()); // 用户id
        // platform is always 2 and package is always the fixed app id.
        params.put("platform", 2);// 平台
        params.put("package", "com.garnetix.tvbee");
        return params;
    }

    /**
     * 构建并格式化请求对象
     *
     * @param url URL
     * @return RequestParams
     */
    private static RequestParams buildRequestParams(String url) {
        return new RequestParams(url);
    }

    private static String checkNull(String str) {
        // Turns a null into "", so the cmd field is always a string.
        return str == null ? "" : str;
    }

}
