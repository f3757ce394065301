/*
 * Supplies device identity. It returns the system ANDROID_ID, or, when that is empty, an ID from
 * AppUtils.getUUid that is saved in preferences under SP_KEY_DEVICE_ID the first time and reused
 * afterwards. It also returns the trimmed model name.
 */
package com.jalleto.android.core.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息工具类
 */
public final class DeviceUtils {

    private static final String SP_KEY_DEVICE_ID = "core_device_id";

    private DeviceUtils() {
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes empty, so getDeviceId can test isEmpty without a null check.
        return id == null ? "" : id;
    }

    /**
     * 设备唯一标识：ANDROID_ID，取不到时为首次生成并保存的UUID
     */
    public static String getDeviceId(Context context) {
        String id = getAndroidID(context);
        if (!id.isEmpty()) {
            return id;
        }
        // Once saved, the same fallback ID is returned on later calls instead of a new one.
        id = SPUtils.getPrefString(context, SP_KEY_DEVICE_ID, null);
        if (id == null) {
            id = AppUtils.getUUid();
            SPUtils.setPrefString(context, SP_KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }
}
