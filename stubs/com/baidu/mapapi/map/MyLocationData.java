// Stand-in for the Baidu map SDK (com.baidu.mapapi): the device's location shown on the map.
package com.baidu.mapapi.map;

public class MyLocationData {
    final double latitude, longitude;

    MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static class Builder {
        private double latitude, longitude;

        /** The accuracy circle's radius; the stand-in draws no circle. */
        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude);
        }
    }
}
