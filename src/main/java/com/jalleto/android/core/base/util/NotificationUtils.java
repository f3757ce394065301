/*
 * Gets a notification channel on Android 8.0 and later, creating it only if no channel with that
 * id exists, and picks the matching NotificationCompat.Builder constructor. createOrFindChannel's
 * result is meant to be passed to getNotificationBuilder. A null channel selects the builder
 * without a channel id.
 */
package com.jalleto.android.core.base.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 通知工具类：Android 8.0以上创建或查找通知渠道
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /**
     * @return 通知渠道，8.0以下为null
     */
    public static NotificationChannel createOrFindChannel(Context context, String id, String name, int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An existing channel is returned as it is; a different name or importance passed here
        // doesn't change it.
        NotificationChannel channel = manager.getNotificationChannel(id);
        if (channel == null) {
            channel = new NotificationChannel(id, name, importance);
            manager.createNotificationChannel(channel);
        }
        return channel;
    }

    public static NotificationCompat.Builder getNotificationBuilder(Context context, NotificationChannel channel) {
        if (channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(context, channel.getId());
        }
        // The single-argument constructor is used below 8.0, or when no channel was given.
        return new NotificationCompat.Builder(context);
    }
}
