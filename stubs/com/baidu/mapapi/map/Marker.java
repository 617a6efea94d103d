// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker placed on a BaiduMap, with the app's extra info.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    final int zIndex;
    /** The image as it was when placed. */
    final Bitmap bitmap;
    private Bundle extraInfo;

    Marker(MarkerOptions options, Bitmap bitmap) {
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
        this.bitmap = bitmap;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
