/*
 * Helpers for the map screen: they build location client options, set up a map view, and place
 * custom markers whose data can later be found by screen proximity. Markers added by
 * buildCustomOverlay go into one static list. findCoverOverlay scans that list and recycleMarkers
 * drains it, so all three share state across every caller and every map.
 */
package com.garnetix.tvbee.android.tools;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.LocationBean;
import com.garnetix.tvbee.android.ui.widget.CustomOverlayWidget;
import com.garnetix.tvbee.android.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaiduMapTools {

    /**
     * Holds every marker created by buildCustomOverlay until recycleMarkers empties the list; no
     * other shown method removes entries.
     */
    private static List<Marker> markers = new ArrayList<>();

    /**
     * 地图参数设置
     */
    public static LocationClientOption buildLocationClientOption() {
        //参数设置
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setAddrType("all");
        //可选，设置产品线名称。
        option.setProdName("定位我当前的位置");
        option.setOpenGps(true);
        option.setScanSpan(0);
        option.disableCache(true);
        option.setCoorType("bd09ll");
        return option;
    }

    /**
     * 初始化百度地图基础设置
     *
     * @param mMapView
     * @param mBaiduMap
     */
    public static void initBaiduMap(MapView mMapView, final BaiduMap mBaiduMap, float zoomData) {
        mBaiduMap.setMyLocationEnabled(true);
        // A zoomData of zero or below keeps the default level 13, so 0 gives 13 and 16.5 gives
        // 16.5.
        float zoom = 13f;
        if (zoomData > 0) {
            zoom = zoomData;
        }
        Logger.i("配置的缩放等级 == " + zoom);
        //地图状态
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom);
        mBaiduMap.setMapStatus(msu);
        //隐藏原生控制按钮
        mMapView.showZoomControls(false);
        // Child indices shift after each removal. Once child 1 is removed, the view that was at
        // index 2 is checked and possibly hidden at index 1, and the later removeViewAt(2) takes
        // what was originally index 3, so reordering these three calls changes which children go.
        mMapView.removeViewAt(1);
        //移除掉百度LOGO
        final View child = mMapView.getChildAt(1);
        if (child instanceof ImageView || child instanceof ZoomControls) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.removeViewAt(2);
        //自定义小蓝点
        BitmapDescriptor mIconLoaction = BitmapDescriptorFactory.fromResource(R.mipmap.overlay_icon_mine);
        //构造显示定位的类
        MyLocationConfiguration locationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, mIconLoaction);
        mBaiduMap.setMyLocationConfigeration(locationConfiguration);
    }

    /**
     * 初始化覆盖物
     *
     * @param mBaiduMap
     */
    public static void initMapOverlays(BaiduMap mBaiduMap, List<String> dataPath, BaiduMap.OnMarkerClickListener lis) {
    }
    //TODO　需要重写

    /**
     * 添加覆盖物
     *
     * @param bdmap
     * @param bean
     */
    public static void buildCustomOverlay(Context mContext, BaiduMap bdmap, LocationBean bean) {
        CustomOverlayWidget view = new CustomOverlayWidget(mContext);
        view.setData(bean);
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromView(view);
        // LatLng takes latitude first, so the bean's y coordinate is used as latitude and x as
        // longitude.
        LatLng llA = new LatLng(bean.getUser_gps_y_double(), bean.getUser_gps_x_double());
        MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                .zIndex(9);
        Bundle bundle = new Bundle();
        // The bean is stored under the key "object", which findCoverOverlay reads back to recover
        // the data behind a marker.
        bundle.putSerializable("object",bean);
        Marker marker = (Marker) (bdmap.addOverlay(ooA));
        marker.setExtraInfo(bundle);
        markers.add(marker);
    }

    /**
     * Collects the beans of all tracked markers whose screen position is strictly within
     * UITools.XW(60) horizontally and UITools.XW(40) vertically of the given marker. The given
     * marker is itself included when it is in the list, because its offsets are zero.
     */
    public static List<LocationBean> findCoverOverlay(BaiduMap bdmap,Marker m){
        List<LocationBean> propertys = new ArrayList<>();
        // Screen positions come from the current projection, so the same markers can match at one
        // zoom level and not at another.
        Point cachePoint = bdmap.getProjection().toScreenLocation(m.getPosition());
        for (Marker marker : markers) {
            Point point = bdmap.getProjection().toScreenLocation(marker.getPosition());
            if (Math.abs((point.x - cachePoint.x)) < UITools.XW(60) && Math.abs(point.y - cachePoint.y) < UITools.XW(40)){
                Logger.i("发现符合要求的marker : " + point);
                Serializable obj =  marker.getExtraInfo().getSerializable("object");
                if (obj != null) {
                    propertys.add((LocationBean) obj);
                }
            }
        }
        return propertys;
    }

    /**
     * 回收所有的资源
     */
    public static void recycleMarkers(){
        // Walks from the last index down, removing each marker before recycling its icon, so the
        // list ends empty; with 3 markers it removes indices 2, 1 and 0.
        for (int i = markers.size();i > 0;) {
            Marker marker = markers.remove(--i);
            marker.getIcon().recycle();
        }
    }
}
