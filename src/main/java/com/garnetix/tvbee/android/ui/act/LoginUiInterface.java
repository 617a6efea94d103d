package com.garnetix.tvbee.android.ui.act;

/**
 * 登录页面中：所有跟UI相关的事件
 */
public interface LoginUiInterface extends BaseUiInterface {

    /**
     * 启动主页面，并将当前页面关闭
     */
    void startActivityAndFinishOthers();
}
