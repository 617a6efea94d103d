/*
 * Holds app-wide constants: UI click throttling, live-room settings, server and socket addresses,
 * stream URLs and payment status codes.
 */
package com.garnetix.tvbee.android.util;

// 全局常量
public class Const {
	/*
	 * Activity UI相关
	 */
	// ui上应用，快速连续点击会导致问题
	public static final int VIEW_THROTTLE_TIME = 50;

	public static final String WX_APPID = "YOUR_WX_APPID";


	/*
	 * Live 相关
	 */
	public static final int LIVE_ROOM_HEART_THROTTLE = 200;
	public static final String LIVE_FINISH_BROADCAST_ACTION = "com.woman.beautylive.ACTION_FINISH";

	private static final String MAIN_HOST_DEV = "192.168.2.104:80";
	public static final String MAIN_HOST_TEST = "liveapi.tvapp.example";

	// 用于ping
	public static final String MAIN_HOST_FOR_PING = "liveapi.tvapp.example";

	// 正式服务器初始化域名
	public static final String MAIN_HOST_URL = "http://" + MAIN_HOST_TEST; // test

	/**
	 * Built from MAIN_HOST_URL, which uses the test host, so every API path is appended after
	 * /OpenAPI/v1/ on MAIN_HOST_TEST over plain http.
	 */
	public static final String WEB_BASE_URL = MAIN_HOST_URL + "/OpenAPI/v1/";

	// websocket地址
	public  static final String SOCKET_URL = "ws://203.0.113.10:7272";

//	标记websocket地址
	public static final String WS_HOST_FOR_PING = "203.0.113.10";

    /*
    *  推流地址          PUBLISH_BASE_URL + xxx
    *  拉流地址          PLAYER_BASE_URL + xxx
    */
	public static final String PUBLISH_BASE_URL = "rtmp://daniulive.com:1935/hls/stream";
	/**
	 * Playback reuses the publishing address, so push and pull streams append their suffix to the
	 * same RTMP base.
	 */
	public static final String PLAYER_BASE_URL = PUBLISH_BASE_URL;

	/*   支付相关    */
	//微信支付的付款方式
	public static final String PAY_TYPE_WEIXIN="1";
	//支付结果状态
	public static final String PAY_RESULT_STATUS_SUCCESS="200";
	/**
	 * Payment status values are strings, so they must be compared with equals rather than ==.
	 */
	public static final String PAY_RESULT_STATUS_FAIL  =  "500";
	//创建房间时由于没有权限转到分享
	public static final String SHARE_CREATE_ROOM="2";
}
