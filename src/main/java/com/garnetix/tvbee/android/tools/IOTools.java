/*
 * Small file helpers: read and write one Java-serialized object per file, and delete files in a
 * directory that are older than a cut-off time. Read and write catch every exception, log it with
 * the path, and report failure by returning null or false instead of throwing.
 */
package com.garnetix.tvbee.android.tools;

import com.garnetix.tvbee.android.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 文件读写工具
 */
public class IOTools {

    /**
     * 读取序列化对象，文件不存在或读取失败返回 null
     */
    public static Object readObject(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            Logger.e("--->UN 读取文件失败:" + path + ", " + e);
            return null;
        }
    }

    /**
     * 写入序列化对象
     *
     * @return 是否成功
     */
    public static boolean writeObject(String path, Object obj) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            Logger.e("--->UN 写入文件失败:" + path + ", " + e);
            return false;
        }
    }

    /**
     * 删除目录下最后修改时间早于 time(毫秒)的文件
     */
    public static void deletePathFilesOldFile(String path, long time) {
        // listFiles gives null when the path is missing or not a directory, and the method then
        // does nothing.
        File[] files = new File(path).listFiles();
        if (files == null) return;
        for (File file : files) {
            // Subdirectories are skipped, not searched; time uses the same millisecond scale as
            // lastModified, e.g. now minus 86400000 removes files older than a day.
            if (file.isFile() && file.lastModified() < time) {
                file.delete();
            }
        }
    }
}
