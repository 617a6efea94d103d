/*
 * Fixed server settings: API_ROOT_DIR joins HOST and PORT into the single URL that every
 * GlobalApiTask command is posted to, and DEVICE_TYPE is sent with each request.
 */
package com.garnetix.tvbee.common;

/*
 * application相关常量
 */
public class Constants {
    public static final String PORT = "8091";
    public static final String HOST = "http://api.video-service.example";
    public static final String API_ROOT_DIR = HOST + ":" + PORT + "/app/Api.shtml";
    public static final String DEVICE_TYPE = "1";

    public final static class API {
        public static final String GET_CATEGORY = "ignore_home_register";
    }

    public final static class PREFERENCE_KEY {
        public static final String IGNORE_HOME = "ignore_home_register";
    }

}
