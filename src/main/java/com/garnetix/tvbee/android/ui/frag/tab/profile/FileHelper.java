/*
 * Builds avatar paths by plain concatenation, so user "abc" maps to PICTURE_DIR + "abc.png".
 */
package com.garnetix.tvbee.android.ui.frag.tab.profile;

import com.garnetix.tvbee.android.application.BaseApplication;

/**
 * 用户头像等本地文件的位置
 */
public class FileHelper {

    /**
     * 某个IM用户头像在本地的保存路径
     */
    public static String getUserAvatarPath(String userName) {
        return BaseApplication.PICTURE_DIR + userName + ".png";
    }
}
