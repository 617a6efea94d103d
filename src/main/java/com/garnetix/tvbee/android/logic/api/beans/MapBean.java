/*
 * Carries a double proportion and a scan picture URL; ConfigureBean holds one as its map part.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class MapBean implements Serializable {

    /**
     * Defaults to 0.0 when never set, the same value as a proportion of 0 that was sent.
     */
    private double proportion;
    private String scan_picurl;
    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public String getScan_picurl() {
        return scan_picurl;
    }

    public void setScan_picurl(String scan_picurl) {
        this.scan_picurl = scan_picurl;
    }

    @Override
    public String toString() {
        return "MapBean{" +
                "proportion=" + proportion +
                ", scan_picurl='" + scan_picurl + '\'' +
                '}';
    }
}
