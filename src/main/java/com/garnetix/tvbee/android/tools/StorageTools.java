/*
 * Saves a bitmap as a full-quality JPEG in a per-package folder under the public Pictures
 * directory, then broadcasts a media-scan request for the new file so gallery apps can list it.
 */
package com.garnetix.tvbee.android.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储工具
 */
public class StorageTools {

    /**
     * 保存图片到相册(公共图片目录)，并通知媒体库扫描
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录:" + dir);
        }
        // The name is the current time in milliseconds plus .jpg, so each save makes a new file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress reports failure by returning false; that becomes an IOException, so callers
            // see one kind of error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("图片保存失败");
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
