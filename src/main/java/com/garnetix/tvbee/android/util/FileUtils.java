/*
 * Deletes directory contents recursively, sums the bytes under a path, and turns a byte count into
 * a two-decimal label with a unit from B to G. Both traversals recurse through File.listFiles and
 * treat its null result as a path that cannot be listed as a directory.
 */
package com.garnetix.tvbee.android.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 删除目录下的文件
     *
     * @param filePath       目录
     * @param deleteThisPath 是否删除目录本身
     * @param deleteSubDirs  是否连同子目录一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath, boolean deleteSubDirs) {
        File file = new File(filePath);
        File[] files = file.listFiles();
        // listFiles is null for a plain file or for an unreadable or missing path. In that case
        // only the deleteThisPath step below can act.
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    // A nested directory is removed with all its own contents. With deleteSubDirs
                    // false it is left untouched.
                    if (deleteSubDirs) deleteFolderFile(child.getAbsolutePath(), true, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteThisPath) file.delete();
    }

    /**
     * 目录大小(字节)
     */
    public static long getFolderSize(File file) {
        File[] files = file.listFiles();
        // A plain file contributes its length, and a missing path contributes 0.
        if (files == null) return file.length();
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 格式化文件大小，如 "3.50 M"
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 3,670,016 bytes is 3.5 × 1024², shown as "3.50 M".
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + " K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + " M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + " G";
    }
}
