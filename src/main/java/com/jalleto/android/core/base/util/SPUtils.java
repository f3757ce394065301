/*
 * Keeps single values in the app's default SharedPreferences, so every key here shares one store
 * with any other code that uses that default file. Each call looks the preferences up again
 * through sp, and each setter opens its own editor and ends with apply. A write is therefore
 * visible to later reads in this process at once, while the disk write finishes in the background.
 */
package com.jalleto.android.core.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences工具类（默认配置文件）
 */
public final class SPUtils {

    private SPUtils() {
    }

    /**
     * Looks up the default preferences for the context's package on every call instead of keeping
     * a reference; every getter and setter here goes through it.
     */
    private static SharedPreferences sp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key with the wrong getter, such as getPrefInt on a key written by setPrefString,
     * throws ClassCastException from SharedPreferences rather than returning defValue.
     */
    public static int getPrefInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void setPrefLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static float getPrefFloat(Context context, String key, float defValue) {
        return sp(context).getFloat(key, defValue);
    }

    public static void setPrefFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).apply();
    }

    public static void removePrefKey(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
