/*
 * Forwards each start request to startWork, destruction to stopWork and task removal to
 * onServiceKilled, and lets local clients bind to get the instance through WorkBinder.
 */
package com.jalleto.android.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 常驻服务：启动时startWork，销毁时stopWork，任务被移除时onServiceKilled
 */
public abstract class WorkService extends Service {

    protected Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startWork(intent, flags, startId);
        // With START_STICKY the system may recreate the service after killing it and call
        // onStartCommand with a null intent, so startWork must accept null.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // No start request exists at destruction, so stopWork gets null and zeros.
        stopWork(null, 0, 0);
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new WorkBinder(this);
    }

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    public abstract void onServiceKilled(Intent rootIntent);
}
