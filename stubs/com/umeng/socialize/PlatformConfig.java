// Stand-in for the Umeng share SDK (com.umeng.socialize.PlatformConfig): the app keys the share platforms are
// registered with (ShareUtil.register). No platform app is reached, so the keys are not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
