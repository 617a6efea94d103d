// Stand-in for the Umeng share SDK (com.umeng.socialize): a platform's description; mKeyword is the short name
// the app sends to its server ("qq", "sina", "wechat").
package com.umeng.socialize.bean;

public class SnsPlatform {
    public String mKeyword;

    SnsPlatform(String keyword) {
        mKeyword = keyword;
    }
}
