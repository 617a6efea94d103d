// Stand-in for the Umeng share SDK (com.umeng.socialize): the platforms the app shares to and signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wechat"), WEIXIN_CIRCLE("wxcircle"), SINA("sina"), QQ("qq");

    private final String keyword;

    SHARE_MEDIA(String keyword) {
        this.keyword = keyword;
    }

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(keyword);
    }
}
