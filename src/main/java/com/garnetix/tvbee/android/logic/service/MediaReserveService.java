/*
 * Keeps the user's reservations, newest first, in a cached list persisted to reserve.dt under
 * UserInfoService's private config path, and schedules a JPush local notification for each one
 * added. Every method goes through loadReserveByLocalFile, which reads the file once and then
 * hands out the same list. Changes are saved by refresh, which writes a non-empty list and deletes
 * the file once the list is empty. A reservation's begin value ties it to its notification: add
 * uses it as notification id and broadcast time, and remove cancels by that same id.
 */
package com.garnetix.tvbee.android.logic.service;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.android.logic.api.beans.ReserveBean;
import com.garnetix.tvbee.android.tools.IOTools;
import com.garnetix.tvbee.android.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaReserveService {

    private static MediaReserveService mMediaReserveService;

    /***
     * 本地文件的过期时间为 1个小时
     */
    private static final int TIME_OUT = 60 * 60 * 1000;

    private static final String RESERVE_FILE = "reserve.dt";

    private List<ReserveBean> mReserveBeans = null;

    public static MediaReserveService getInstance() {
        if (mMediaReserveService == null) {
            mMediaReserveService = new MediaReserveService();
        }
        return mMediaReserveService;
    }

    private MediaReserveService() {
    }

    /**
     * Only logs whether reserve.dt exists and is younger than TIME_OUT (3,600,000 ms, one hour);
     * the file's age does not affect what is loaded.
     */
    public void init() {
        loadReserve();
    }

    /**
     * A bean with the same id as a stored one replaces it at the front; unlike the history list,
     * there is no size cap.
     */
    public void add(Context ctx , ReserveBean bean) {
        Logger.i("--->UN 添加预约数据：" + bean);
        if (bean == null || TextUtils.isEmpty(bean.getId())) {
            return;
        }
        List<ReserveBean> reserveBeans = loadReserveByLocalFile();
        for (ReserveBean reserveBean : reserveBeans) {
            if (bean.getId().equals(reserveBean.getId())) {
                reserveBeans.remove(reserveBean);
                break;
            }
        }
        reserveBeans.add(0, bean);
        refresh(reserveBeans);

        /*添加一个预约的本地通知*/
        final JSONObject _json = JSON.parseObject(bean.getExtra2());
        JPushLocalNotification localNotification = new JPushLocalNotification();
        localNotification.setTitle(_json.getString("title"));
        localNotification.setBuilderId(bean.getBegin());
        localNotification.setContent(_json.getString("brief"));
        localNotification.setNotificationId(bean.getBegin());
        localNotification.setBroadcastTime(bean.getBegin());
        localNotification.setExtras(bean.getExtra2());

        // Without a context the reservation is still saved, but no notification is scheduled.
        if(ctx != null){
            JPushInterface.addLocalNotification(ctx.getApplicationContext(),localNotification);
        }


    }

    /**
     * Returns true only when an entry with that id existed; the file is then rewritten and, given
     * a context, the notification whose id is that entry's begin value is removed.
     */
    public boolean remove(Context ctx , String id) {
        boolean flag = false;
        if (!TextUtils.isEmpty(id)) {
            List<ReserveBean> reserveBeans = loadReserveByLocalFile();
            for (ReserveBean reserveBean : reserveBeans) {
                if (id.equals(reserveBean.getId())) {
                    reserveBeans.remove(reserveBean);
                    refresh(reserveBeans);
                    flag = true;

                    if(ctx != null){
                        JPushInterface.removeLocalNotification(ctx.getApplicationContext(), reserveBean.getBegin());
                    }
                    break;
                }
            }
        }
        return flag;
    }


    /***
     * 刷新本地数据，将现有缓存数据刷新到本地文件中。
     */
    public void refreshLocalFile() {
        // Before any load mReserveBeans is null, so refresh takes its delete branch and removes
        // reserve.dt.
        refresh(mReserveBeans);
    }

    /***
     * 根据id查找预约记录
     *
     * @param id
     * @return
     */
    public ReserveBean findReserve(String id) {
        if (!TextUtils.isEmpty(id)) {
            List<ReserveBean> reserveBeans = loadReserveByLocalFile();
            for (ReserveBean reserveBean : reserveBeans) {
                if (id.equals(reserveBean.getId())) {
                    return reserveBean;
                }
            }
        }
        return null;
    }

    public List<ReserveBean> getReserveBeans() {
        List<ReserveBean> list = loadReserveByLocalFile();
        // Both branches return a fresh list, so callers never hold the cache itself.
        if (list == null || list.size() <= 0) {
            return new ArrayList<ReserveBean>();
        }
        return new ArrayList<>(list);
    }

    private List<ReserveBean> loadReserveByLocalFile() {
        if (mReserveBeans == null) {
            mReserveBeans = (List<ReserveBean>) IOTools.readObject(UserInfoService.getInstance().getPrivateConfigPath() + RESERVE_FILE);
            Logger.i("--->UN 本地预约文件 : " + mReserveBeans);
            if (mReserveBeans == null) {
                mReserveBeans = new ArrayList<ReserveBean>();
            }
        }
        return mReserveBeans;
    }

    private void refresh(List<ReserveBean> reserveBeans) {
        // Example: removing the last reservation leaves size 0, so the file is deleted instead of
        // written, and a later load finds no file and starts empty.
        if (reserveBeans != null && reserveBeans.size() > 0) {
            boolean flag = IOTools.writeObject(UserInfoService.getInstance().getPrivateConfigPath() + RESERVE_FILE, reserveBeans);
            Logger.i("--->UN 查看本地预约文件的写入状态; " + flag + ", 数据：" + reserveBeans);
        } else {
            File file = new File(UserInfoService.getInstance().getPrivateConfigPath() + RESERVE_FILE);
            if (file.exists()) {
                file.delete();
            }
            Logger.e("--->UN 清空缓存的预约数据！");
        }
    }

    private void loadReserve() {
        File file = new File(UserInfoService.getInstance().getPrivateConfigPath() + RESERVE_FILE);
        if (file.exists()) {
            if (file.lastModified() > (System.currentTimeMillis() - TIME_OUT)) {
                Logger.i("---->UN 本地预约记录文件尚未过期，直接使用本地文件！");
            } else {
                Logger.e("---->UN 本地预约记录文件过期！");

            }
        } else {
            Logger.i("---->UN 本地不存在预约记录文件！");
        }
    }
}
