/*
 * Shared constants for the app: the API base address and port, local broadcast action names, SMS
 * verification type codes, share text, third-party login settings and preference key names.
 * Everything here is a compile-time constant, so code that uses these values gets them inlined at
 * build time.
 */
package com.garnetix.tvbee.android.common;

public class Constants {

    public static final int DEVICE_TYPE = 2;


    public static final String PORT = "8090";
    /**
     * Built by concatenation, so changing PORT also changes the API root.
     */
    public static final String API_ROOT_DIR = "http://api.tvapp.example:" + PORT + "/app";


    public static final String API_MEILIBO = "http://liveapi.tvapp.example/OpenAPI/v1/anchor";


    /**
     * Senders and receivers match on these exact strings, so an edited action is no longer heard
     * by a receiver registered under the old text.
     */
    public static final String ACTION_LOGIN_SUCCESS = "com.garnetix.migu.login.success";
    public static final String ACTION_UPDATE_STAR = "com.garnetix.migu.update.star";
    public static final String ACTION_ANEW_USERDATA_SUCCESS = "com.garnetix.migu.anew.userdata.success";


    // 短信验证码类型
    public static final String SMS_TYPE_REGIST = "1";
    public static final String SMS_TYPE_FINDPWD = "2";
    public static final String SMS_TYPE_REGIST_OVER = "3";
    public static final String SMS_TYPE_INVITE_EXCHANGE = "4";
    public static final String URL_MEILIBO = "http://liveapi.tvapp.example";

    //分享
    public static final String SHARE_TITLE = "爱家TV追好剧，享好礼！";
    public static final String SHARE_DESCRIPTION = "追剧神器爱家TV，热门综艺电视剧全网更新最快！现在加入还有好礼~";
    public static final String SHARE_CONTENT = "追剧神器爱家TV，热门综艺电视剧全网更新最快！现在加入还有好礼~";
    public static final String SHARE_HTML = "http://203.0.113.10:8086/InviteReg";


    public static final String SINAWEIBO_USER_REDIRECTURL = "http://www.sina.com";
    public static final String SINAWEIBO_USER_APPKEY = "YOUR_SINAWEIBO_APPKEY";
    /**
     * Scopes are joined with commas and no spaces; new entries need the trailing comma kept on the
     * previous piece.
     */
    public static final String SINAWEIBO_USER_SCOPE = "email,direct_messages_read,"
            + "direct_messages_write,"
            + "friendships_groups_read,"
            + "friendships_groups_write,"
            + "statuses_to_me_read,"
            + "follow_app_official_microblog,"
            + "invitation_write";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";


    public static final class API {

    }

    /**
     * Key names for stored settings; renaming one means values saved under the old key are no
     * longer read back.
     */
    public static final class PREFERENCE_KEY {

        public static final String IGNORE_HOME = "ignore_home_register";
        public static final String IGNORE_DETAIL = "ignore_detail_register";

        public static final String CITY = "City";
        public static final String GPS_X = "l_gps_x";
        public static final String GPS_Y = "l_gps_y";
        public static final String EXT_LOTTERY_STATE = "lottery_state";
        public static final String WHETHER_THERE_IS_NEWS = "WhetherThereIsNews";
        public static final String IS_FIRST_STARTUP = "isFirstStartUp";

    }
}
