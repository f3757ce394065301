/*
 * Tells whether the device runs API level 24 (Nougat) or higher.
 */
package com.jalleto.android.core.base.util;

import android.os.Build;

/**
 * 系统版本工具类
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    public static boolean hasNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
