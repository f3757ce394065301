/*
 * Wraps starting and stopping a service, plus a prompt asking the user to exempt the app from
 * battery optimizations. Failures are logged through LogUtils, not thrown.
 */
package com.jalleto.android.core.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.jalleto.android.core.base.util.LogUtils;

/**
 * 常驻服务启停及电池优化白名单
 */
public final class DaemonUtils {

    private DaemonUtils() {
    }

    public static void startService(Context context, Class<? extends Service> cls) {
        // On Android 8 and later, startService throws IllegalStateException when the platform
        // refuses a start from the background, and that case is only logged.
        try {
            context.startService(new Intent(context, cls));
        } catch (IllegalStateException e) {
            LogUtils.e("DaemonUtils", "can't start " + cls.getName(), e);
        }
    }

    public static void stopService(Context context, Class<? extends Service> cls) {
        context.stopService(new Intent(context, cls));
    }

    /**
     * 未加入电池优化白名单时请求加入（需REQUEST_IGNORE_BATTERY_OPTIMIZATIONS权限）
     */
    @SuppressLint("BatteryLife")
    public static void whiteListMatters(Activity activity) {
        // isIgnoringBatteryOptimizations and the request action exist only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm != null && !pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            // The system dialog for this package is opened only when the app is not already
            // exempt. Failure to launch it, for example when no activity handles the intent, is
            // caught and logged.
            try {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (Exception e) {
                LogUtils.e("DaemonUtils", "whitelist request failed", e);
            }
        }
    }
}
