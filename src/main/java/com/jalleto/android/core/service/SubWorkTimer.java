/*
 * Runs doInBackground again and again on its own single-thread scheduler. Each result, or the
 * exception it threw, is posted to the main thread through onSuccess or onFailure, and
 * publishProgress posts to onProgressUpdate the same way. start and stop are synchronized and
 * paired. start is ignored while running, and stop shuts the scheduler down and calls onDestroy. A
 * stopped timer can be started again.
 */
package com.jalleto.android.core.service;

import android.os.Handler;
import android.os.Looper;

import com.jalleto.android.core.base.util.LogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务：首次延迟getStartInterval毫秒，之后每getTimeInterval毫秒在后台执行doInBackground；
 * isWaitResult为true时上次执行结束后才计时下一次。结果、进度回调在主线程。
 */
public abstract class SubWorkTimer implements ITimer {

    private static final String TAG = "SubWorkTimer";
    /**
     * One main-thread handler shared by every timer instance.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ScheduledExecutorService executor;
    private ScheduledFuture<?> future;

    public abstract long getStartInterval();

    public abstract long getTimeInterval();

    public abstract Object doInBackground();

    public boolean isWaitResult() {
        return false;
    }

    public void onProgressUpdate(Object[] values) {
    }

    public void onSuccess(Object result) {
    }

    public void onFailure(Exception e) {
        LogUtils.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public void onDestroy() {
    }

    protected void publishProgress(final Object... values) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    private void runOnce() {
        // Catching here keeps the schedule alive, since a scheduled task that throws has all its
        // later runs suppressed.
        try {
            final Object result = doInBackground();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(result);
                }
            });
        } catch (final Exception e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(e);
                }
            });
        }
    }

    @Override
    public synchronized void start() {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runOnce();
            }
        };
        // Both schedule methods reject a period of zero or less, so an interval of 0 becomes 1
        // millisecond.
        long period = Math.max(1, getTimeInterval());
        // Fixed delay counts from the end of each run and fixed rate from its start. With one
        // thread, a slow run delays the next one and never overlaps it.
        future = isWaitResult()
                ? executor.scheduleWithFixedDelay(task, getStartInterval(), period, TimeUnit.MILLISECONDS)
                : executor.scheduleAtFixedRate(task, getStartInterval(), period, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void stop() {
        if (executor != null) {
            // cancel(false) lets a run already in progress finish, and onDestroy is then called on
            // the thread that called stop.
            future.cancel(false);
            executor.shutdown();
            executor = null;
            onDestroy();
        }
    }
}
