/*
 * Stores objects as UTF-8 JSON files in the API cache directory from GlobalVariable, one file per
 * key, and reads them back as an object or a list. The expiring readers measure age from the
 * file's modification time and treat anything older than shelf_life milliseconds as absent, while
 * the plain readers ignore age. All file access goes through readUtf8 and writeUtf8 on Okio
 * streams, and failures end in null, false or an empty string rather than an exception.
 */
package com.garnetix.tvbee.android.util;

import com.alibaba.fastjson.JSON;
import com.garnetix.tvbee.android.common.GlobalVariable;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 网络数据缓存助手
 *
 */
public class CacheUtils {


	/**
	 * 获取缓存，在缓存生命范围内
	 * 
	 * @param key
	 * @param classOfT
	 * @param shelf_life
	 *            缓存生命
	 */
	public static <T> T getObject(String key, Class<T> classOfT, long shelf_life) {
		// A missing file reports modification time 0, so its age is the whole current epoch time
		// and far exceeds a normal shelf_life; a file written 10000 ms ago with shelf_life 5000
		// also returns null.
		if (System.currentTimeMillis() - lastModified(key) > shelf_life) {
			// 超过保质期,就当没有缓存
			return null;
		}

		return getObject(key, classOfT);
	}

	/**
	 * 获取缓存，不管生命期
	 * 
	 * @param key
	 * @param classOfT
	 */
	public static <T> T getObject(String key, Class<T> classOfT) {
		T r = null;
		try {
			// Any exception from reading or parsing is swallowed and yields null.
			r = JSON.parseObject(readUtf8(GlobalVariable.getInstance().getApiCachePath(), key), classOfT);
		} catch (Exception e) {
		}

		return r;
	}

	/**
	 * 获取缓存，在缓存生命范围内
	 * 
	 * @param key
	 * @param classOfT
	 * @param shelf_life
	 *            缓存生命
	 */
	public static <T> List<T> getArray(String key, Class<T> classOfT, long shelf_life) {
		if (System.currentTimeMillis() - lastModified(key) > shelf_life) {
			// 超过保质期,就当没有缓存
			return null;
		}

		return getArray(key, classOfT);
	}

	/**
	 * 获取缓存，不管生命期
	 * 
	 * @param key
	 * @param classOfT
	 */
	public static <T> List<T> getArray(String key, Class<T> classOfT) {
		List<T> r = null;
		try {
			r = JSON.parseArray(readUtf8(GlobalVariable.getInstance().getApiCachePath(), key), classOfT);
		} catch (Exception e) {
		}

		return r;
	}

	/**
	 * Overwrites the file named key with the object's JSON; that write also refreshes the
	 * modification time the expiring readers measure age from.
	 */
	public static boolean put(String key, Object object) {
		try {
			writeUtf8(GlobalVariable.getInstance().getApiCachePath(), key, JSON.toJSONString(object));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static long lastModified(String key) {
		try {
			return new File(GlobalVariable.getInstance().getApiCachePath(), key).lastModified();
		} catch (Exception e) {
			return 0;
		}
	}

	public static String readUtf8(String parentDir, String key) {
		BufferedSource buffer = null;

		try {
			buffer = Okio.buffer(Okio.source(new File(parentDir, key)));
			return buffer.readUtf8();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(buffer);
		}

		// Reached only when opening or reading failed; the finally block has already closed the
		// source.
		return "";
	}

	public static boolean writeUtf8(String parentDir, String key, String s) {
		BufferedSink buffer = null;

		try {
			buffer = Okio.buffer(Okio.sink(new File(parentDir, key)));
			buffer.writeUtf8(s);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(buffer);
		}

		return false;
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				// Checked exceptions from close are ignored, but RuntimeExceptions still propagate
				// to the caller.
				closeable.close();
			} catch (RuntimeException rethrown) {
				throw rethrown;
			} catch (Exception ignored) {
			}
		}
	}

}
