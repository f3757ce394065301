/*
 * Reads the current display size in pixels and the orientation from the context's resources; width
 * and height follow the current configuration, so they swap when the device rotates.
 */
package com.jalleto.android.core.base.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕工具类
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
