/*
 * Turns account events into side effects: userLogin starts LocationService with the given context,
 * and userLogout has an empty body. UserInfoService calls userLogin after it has written the
 * user's data.
 */
package com.garnetix.tvbee.android.logic.service;

import android.content.Context;
import android.content.Intent;

import com.garnetix.tvbee.android.logic.api.beans.LoginBean;
import com.garnetix.tvbee.android.ui.service.LocationService;

/***
 * 总的事件处理器，根据不同的事件做不同的处理
 *
 */
public class GlobleEvent {
    /***
     *
     * 用户登陆事件，一般在用户登陆成功后触发
     *
     * @param loginBeanUser 用户登陆信息
     */
    public static void userLogin(Context ctx,LoginBean loginBeanUser) {
        //上传地理位置信息
        Intent intent = new Intent(ctx, LocationService.class);
        ctx.startService(intent);
    }

    /***
     *
     * 登出事件
     */
    public static void userLogout() {

    }

}
