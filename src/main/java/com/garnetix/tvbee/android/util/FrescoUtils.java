/*
 * Points a SimpleDraweeView at a string URI or an app resource, and clears Fresco's disk caches.
 * Fresco has to be initialized before any of these helpers runs.
 */
package com.garnetix.tvbee.android.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco 图片加载工具
 */
public class FrescoUtils {

    /**
     * 加载网络或本地(asset:///、file://)图片，uri 为空时清空
     */
    public static void setDraweeViewUri(SimpleDraweeView view, String uri) {
        view.setImageURI(uri == null ? null : Uri.parse(uri));
    }

    /**
     * 加载资源图片
     */
    public static void setDraweeViewRes(SimpleDraweeView view, int resId) {
        view.setImageURI(Uri.parse("res://" + view.getContext().getPackageName() + "/" + resId));
    }

    /**
     * 清除磁盘缓存
     */
    public static void clearDiskCaches() {
        Fresco.getImagePipeline().clearDiskCaches();
    }
}
