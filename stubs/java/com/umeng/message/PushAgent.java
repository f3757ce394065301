// Stand-in for the Umeng push SDK's PushAgent: registers locally with a device token kept in SharedPreferences; no push server is contacted.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final SharedPreferences prefs;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    // The display settings below belong to the push service's own notifications; the app builds its own.
    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationPlaySound(int playSound) {
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setMuteDurationSeconds(int seconds) {
    }

    /** Hands the device token (created once, then kept) to the callback; fails before UMConfigure.init. */
    public void register(UPushRegisterCallback callback) {
        if (!UMConfigure.isInit()) {
            callback.onFailure("-1", "UMConfigure.init has not been called");
            return;
        }
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void onAppStart() {
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        prefs.edit().putString("alias_" + type, alias).apply();
        callback.onMessage(true, alias);
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        boolean bound = alias.equals(prefs.getString("alias_" + type, null));
        if (bound) {
            prefs.edit().remove("alias_" + type).apply();
        }
        callback.onMessage(bound, alias);
    }
}
