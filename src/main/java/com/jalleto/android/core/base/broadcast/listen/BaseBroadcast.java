/*
 * Base for receivers that register on the application context with a filter supplied by the
 * subclass. A watching flag turns repeated start or stop calls into no-ops, so unregistering never
 * runs for a receiver that is not registered.
 */
package com.jalleto.android.core.base.broadcast.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 系统广播监听基类：startWatch注册，stopWatch注销
 */
public abstract class BaseBroadcast extends BroadcastReceiver {

    protected final Context context;
    private boolean watching;

    protected BaseBroadcast(Context context) {
        this.context = context.getApplicationContext();
    }

    protected abstract IntentFilter getFilter();

    public void startWatch() {
        if (!watching) {
            context.registerReceiver(this, getFilter());
            watching = true;
        }
    }

    public void stopWatch() {
        if (watching) {
            context.unregisterReceiver(this);
            watching = false;
        }
    }
}
