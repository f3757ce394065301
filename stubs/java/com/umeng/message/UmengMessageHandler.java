// Stand-in for the Umeng push SDK's message handler: posts the notification that getNotification builds for a message handed in.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    private static int notificationId;

    /** Builds the notification for a message; null shows none. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    public void handleMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(++notificationId, notification);
        }
    }
}
