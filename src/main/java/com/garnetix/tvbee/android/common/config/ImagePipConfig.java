/*
 * Builds the Fresco image pipeline configuration. It sets a bitmap memory cache sized from the
 * heap limit and a 40 MB disk cache in a "fresco" folder under the app's external pictures
 * directory. Bitmaps are decoded as RGB_565 and WebP support is turned off.
 */
package com.garnetix.tvbee.android.common.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.garnetix.tvbee.android.util.Logger;

/**
 * Fresco config.
 */
public class ImagePipConfig {
    private static final int MAX_IMAGE_MEMORY_CACHE_SIZE = 8 * 1024 * 1024;// 8M

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {

        return ImagePipelineConfig.newBuilder(context.getApplicationContext())
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        int maxMemory = (int) Runtime.getRuntime().maxMemory();
                        // Uses a quarter of the heap limit, or 8 MB if it reports 0. For example,
                        // a 256 MB limit gives a 64 MB cache and a 16 MB eviction queue.
                        int maxMemoryCacheSize = maxMemory == 0 ? MAX_IMAGE_MEMORY_CACHE_SIZE : maxMemory / 4;// 最大使用内存
                        Logger.i("--->UN 系统可用内容大小：" + maxMemory + ", 设置最大使用内存：" + maxMemoryCacheSize);
                        // Besides the byte limits, the cache holds at most 20 entries, and no
                        // single entry may exceed 512 KB.
                        return new MemoryCacheParams(maxMemoryCacheSize,
                                20,// Max entries in the cache
                                maxMemoryCacheSize / 4, // Max total size of elements in eviction queue
                                20, // Max cache entries in eviction queue
                                512 * 1024); // Max cache entry size
                    }
                })
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                        .setBaseDirectoryName("fresco")
                        .setMaxCacheSize(40 * ByteConstants.MB)
                        .build())
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setWebpSupportEnabled(false)
                .build();
    }
}
