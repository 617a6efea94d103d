/*
 * Takes one location fix with the Baidu location SDK when the service is created, saves latitude
 * and longitude to preferences, and reports them with the stored user id through
 * GlobalApiTask.sendInitEvent. onCreate registers the listener before setting options and calling
 * start, so the first fix reaches it. The listener and onDestroy share mLocClient, and both stop
 * it.
 */
package com.garnetix.tvbee.android.ui.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.tools.BaiduMapTools;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.util.Logger;

/**
 * 定位服务
 *
 */
public class LocationService extends AbsService {
    LocationClient mLocClient;

    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("--->UN 开始定位服务！");
        mLocClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocClient.registerLocationListener(myListener);    //注册监听函数
        mLocClient.setLocOption(BaiduMapTools.buildLocationClientOption());
        mLocClient.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocClient.stop();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is skipped and the client keeps running, so it waits for a later one.
            if (location == null)
                return;
            Logger.i("--->UN 我的位置:y ==" + location.getLatitude() + ", x " + location.getLongitude());

            // Latitude is stored under the y key and longitude under the x key, but sendInitEvent
            // takes longitude first, then latitude.
            PreferenceTools.getInstance().writePreferences("l_gps_y", String.valueOf(location.getLatitude()));
            PreferenceTools.getInstance().writePreferences("l_gps_x", String.valueOf(location.getLongitude()));
            // userID is null when no uid was saved, and it is passed on as is.
            String userID = PreferenceTools.getInstance().readPreferences("ass_uid",null);
            GlobalApiTask.sendInitEvent(userID, String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
            // Stopping after the first fix makes this a one-shot lookup.
            mLocClient.stop();//定位完成后停止定位服务
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
