/*
 * Sends the d, i and e calls through a single log method. It checks AppData.LOG_DEBUG and a
 * minimum level before writing to Logcat. When AppData.LOG_DEBUG_FILE is set and
 * AppData.getContext() is non-null, it also appends the same text to a daily file in the app's log
 * folder.
 */
package com.jalleto.android.core.base.util;

import android.util.Log;

import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.AppPath;

import java.io.File;
import java.util.Date;

/**
 * 日志工具类：按AppData.LOG_DEBUG/LOG_FILTER输出，LOG_DEBUG_FILE时同时写入日志目录
 */
public final class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";
    /**
     * Levels from lowest to highest. A message passes when its index is at least the index of
     * AppData.LOG_FILTER.
     */
    private static final String LEVELS = "vdiwe";

    private LogUtils() {
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        log('d', tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log('d', tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        log('i', tag, msg, null);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        log('e', tag, msg, null);
    }

    public static void e(String tag, int msgRes) {
        // Without a context, the resource id itself is logged as a number.
        log('e', tag, AppData.getContext() == null ? String.valueOf(msgRes) : AppData.getContext().getString(msgRes), null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log('e', tag, msg, tr);
    }

    private static void log(char level, String tag, String msg, Throwable tr) {
        // With LOG_FILTER 'i' (index 2), 'd' (index 1) is dropped and 'e' (index 4) passes. A
        // filter character not in LEVELS has index -1, so every level passes.
        if (!AppData.LOG_DEBUG || LEVELS.indexOf(level) < LEVELS.indexOf(Character.toLowerCase(AppData.LOG_FILTER))) {
            return;
        }
        // String.valueOf turns a null message into "null", and a stack trace goes on the following
        // lines.
        String text = String.valueOf(msg) + (tr == null ? "" : "\n" + Log.getStackTraceString(tr));
        if (level == 'e') {
            Log.e(tag, text);
        } else if (level == 'i') {
            Log.i(tag, text);
        } else {
            Log.d(tag, text);
        }
        if (AppData.LOG_DEBUG_FILE && AppData.getContext() != null) {
            // One file per day, named from the current date. Each entry is prefixed with a
            // timestamp and the uppercase level, as in "E/tag: ", and each call reopens the file
            // to append.
            File file = new File(AppPath.getAppLogFolder(AppData.getContext()),
                    "log_" + DateUtils.getStringByFormat("yyyy-MM-dd") + ".txt");
            FileUtils.writeFileFromString(file, DateUtils.getStringByFormat(new Date(), DateUtils.dateFormatYMDHMS)
                    + " " + Character.toUpperCase(level) + "/" + tag + ": " + text + "\n", true);
        }
    }
}
