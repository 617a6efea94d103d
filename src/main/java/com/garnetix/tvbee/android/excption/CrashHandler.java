/*
 * Installs itself as the process-wide handler for uncaught exceptions, writes each crash's stack
 * trace to a file in the log directory, then passes the exception on to whichever handler was
 * installed before it. getInstance gives the one shared handler, and init must run before crashes
 * are caught at all. uncaughtException logs, saves, then delegates, in that order, so the file
 * exists before the earlier handler runs.
 */
package com.garnetix.tvbee.android.excption;

import android.content.Context;

import com.garnetix.tvbee.android.common.GlobalVariable;
import com.garnetix.tvbee.android.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 全局未捕获异常处理：把异常写入日志目录，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler mCrashHandler;

    /**
     * Handler that was the default before init replaced it; null when none was set, in which case
     * uncaughtException stops after saving the file.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        if (mCrashHandler == null) {
            mCrashHandler = new CrashHandler();
        }
        return mCrashHandler;
    }

    private CrashHandler() {
    }

    public void init(Context context) {
        // 重复 init 时不把自己记为默认处理器
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.e("--->UN 程序异常:" + thread.getName() + ", " + ex);
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 日志目录在 GlobalVariable.init 之后才有，之前的异常只输出到 logcat
     */
    private void saveCrashInfo(Throwable ex) {
        String logPath = GlobalVariable.getInstance().getLogPath();
        if (logPath == null) return;
        // One file per crash, named by the current time in milliseconds, so crashes in different
        // milliseconds never overwrite each other.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(logPath, "crash-" + System.currentTimeMillis() + ".log")))) {
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Logger.e("--->UN 保存异常信息失败:" + e);
        }
    }
}
