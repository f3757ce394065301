/*
 * Owns a list of ITimer tasks. It starts them on the main looper after onCreate returns, keeps the
 * service sticky, and stops and drops them when it is destroyed.
 */
package com.jalleto.android.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行一组定时任务的常驻服务：onCreate（含子类的onCreate）完成后启动initTimerList中的任务，销毁时停止
 */
public abstract class WorkTimerService extends Service {

    protected Context mContext;
    private final List<ITimer> timerList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable startTimers = new Runnable() {
        @Override
        public void run() {
            List<ITimer> list = initTimerList();
            // A null list adds nothing, and timers are started in list order.
            if (list != null) {
                timerList.addAll(list);
            }
            for (ITimer timer : timerList) {
                timer.start();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Posting defers initTimerList until onCreate has fully returned, including any subclass
        // code that runs after super.onCreate.
        handler.post(startTimers);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the start if it is still pending, so a service destroyed before it ran never
        // starts its timers.
        handler.removeCallbacks(startTimers);
        for (ITimer timer : timerList) {
            timer.stop();
        }
        timerList.clear();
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

    public abstract List<ITimer> initTimerList();

    public abstract void onServiceKilled(Intent rootIntent);
}
