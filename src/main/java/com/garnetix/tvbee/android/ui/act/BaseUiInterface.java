package com.garnetix.tvbee.android.ui.act;

import android.app.Dialog;

/**
 * Mvp 模式中的view接口类，所有涉及页面操作的接口方法定义在此处，
 * 目的是对Activity的控制解耦合*/
public interface BaseUiInterface {
    /**
     * 显示网络异常
     */
    void showNetworkException();

    /**
     * 显示请求参数错误
     */
    void showDataException(String error);

    /**
     * 显示未知异常
     */
    void showUnknownException();

    /**
     * 显示错误信息
     */
    void showError(String error);

    /**
     * 显示加载框
     */
    Dialog showLoadingDialog();

    /**
     * 隐藏加载框
     */
    void dismissLoadingDialog();

    /*加载完成*/
    void showLoadingComplete();



}
