// Stand-in for the Baidu map SDK (com.baidu.mapapi): how the map shows the device's location (the marker image).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL }

    final BitmapDescriptor customMarker;

    /**
     * In this stub the mode and enableDirection are ignored, unlike the SDK, which uses them to
     * choose how the map follows the location and whether the icon turns with the heading.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.customMarker = customMarker;
    }
}
