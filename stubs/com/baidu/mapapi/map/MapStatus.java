// Stand-in for the Baidu map SDK (com.baidu.mapapi): what the map shows, its centre (target) and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    /**
     * Package-private in this stub, unlike the SDK's MapStatus, where zoom is a public field like
     * target.
     */
    final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
