// Stand-in for the Baidu map SDK (com.baidu.mapapi): an image for the map, from a resource (read when first drawn)
// or a bitmap. A marker keeps its own reference to the bitmap, so recycling the descriptor leaves placed markers as
// they are.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {
    private Bitmap bitmap;
    private int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /**
     * In this stub recycle only drops the descriptor's references, unlike the SDK, whose recycle
     * frees the descriptor's bitmap.
     */
    public void recycle() {
        bitmap = null;
        resId = 0;
    }

    Bitmap bitmap(Context context) {
        if (bitmap == null && resId != 0) bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap;
    }
}
