// Stand-in for the Baidu map SDK (com.baidu.mapapi): turns map points into screen pixels of the MapView. The
// stand-in map is flat: 256 dp span 360 degrees at zoom 0, doubling with each zoom level, around the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final float centreX, centreY, pixelsPerDegree;
    private final LatLng target;

    Projection(int width, int height, float density, MapStatus status) {
        centreX = width / 2f;
        centreY = height / 2f;
        pixelsPerDegree = (float) (256 * density * Math.pow(2, status.zoom) / 360);
        target = status.target;
    }

    public Point toScreenLocation(LatLng point) {
        return new Point(Math.round(centreX + (float) (point.longitude - target.longitude) * pixelsPerDegree),
                Math.round(centreY - (float) (point.latitude - target.latitude) * pixelsPerDegree));
    }

    /** The centre after the map content is dragged by (dx, dy) pixels. */
    LatLng targetAfterDrag(float dx, float dy) {
        return new LatLng(target.latitude + dy / pixelsPerDegree, target.longitude - dx / pixelsPerDegree);
    }
}
