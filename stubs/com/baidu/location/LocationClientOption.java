// Stand-in for the Baidu location SDK (com.baidu.location): the options of a LocationClient. The stand-in uses
// openGps (whether the GPS provider is asked); it takes one fix per start and gives the device's coordinates as
// they are, so the mode, scan span, cache, address type, product name and coordinate type are accepted and not kept.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Battery_Saving }

    boolean openGps;

    public void setLocationMode(LocationMode mode) {
    }

    public void setAddrType(String addrType) {
    }

    public void setProdName(String prodName) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
    }

    public void disableCache(boolean disable) {
    }

    public void setCoorType(String coorType) {
    }
}
