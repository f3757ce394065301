/*
 * Static holder for process-wide settings: the application context plus debug and log switches and
 * three key strings, read and written directly as public static fields, so readers see whatever
 * was last assigned.
 */
package com.jalleto.android.core.base;

import android.content.Context;

/**
 * 全局应用数据：Application启动时设置上下文及调试开关
 */
public final class AppData {

    /**
     * 应用上下文（Kotlin中以AppData.context读取）
     */
    public static Context context;

    /**
     * 是否为调试模式
     */
    public static boolean isDebug = false;
    /**
     * 是否输出日志
     */
    public static boolean LOG_DEBUG = false;
    /**
     * 是否同时将日志写入文件
     */
    public static boolean LOG_DEBUG_FILE = false;
    /**
     * 日志输出的最低级别：v、d、i、w、e
     */
    public static char LOG_FILTER = 'v';

    public static String APP_KEY_ESRI_LICENSE;
    public static String APP_KEY_TDT_SERVER;
    public static String APP_KEY_AMAP_WEB;

    private AppData() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        // Keeps the application context when one exists, so a passed Activity is not held alive by
        // this static field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
