/*
 * Holds a width and height pair that is equal to another only when both values match, so sizes can
 * serve as map keys or set entries.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean;

public class CameraSize {
    public int width;
    public int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CameraSize) {
            CameraSize other = (CameraSize) o;
            return width == other.width && height == other.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: 1920x1080 gives 1920 * 32713 + 1080 = 62810040, and equal sizes always give
        // equal hashes.
        return width * 32713 + height;
    }

    @Override
    public String toString() {
        return "CameraSize{width=" + width + ", height=" + height + "}";
    }
}
