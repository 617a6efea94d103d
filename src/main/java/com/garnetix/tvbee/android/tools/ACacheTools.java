/*
 * Disk cache under the app cache directory: get makes a named subdirectory, while put and
 * getAsObject store and load one serialized object per key through IOTools, and remove deletes it.
 */
package com.garnetix.tvbee.android.tools;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * 磁盘缓存：每个名字一个缓存目录，对象以 Java 序列化文件保存
 */
public class ACacheTools {

    private final File mCacheDir;

    /**
     * 获取名为 cacheName 的缓存
     */
    public static ACacheTools get(Context context, String cacheName) {
        return new ACacheTools(new File(context.getCacheDir(), cacheName));
    }

    private ACacheTools(File cacheDir) {
        mCacheDir = cacheDir;
        // Creates the directory when missing; the result is ignored, so an existing directory is
        // fine.
        mCacheDir.mkdirs();
    }

    public void put(String key, Serializable value) {
        IOTools.writeObject(newFile(key).getAbsolutePath(), value);
    }

    /**
     * 无缓存或读取失败时返回 null
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        return file.exists() ? IOTools.readObject(file.getAbsolutePath()) : null;
    }

    public boolean remove(String key) {
        return newFile(key).delete();
    }

    private File newFile(String key) {
        // The file name is the key's hashCode in decimal, e.g. "-12345", so keys with the same
        // hashCode map to the same file.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }
}
