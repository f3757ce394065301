/*
 * Runs timers that bound screens hand in, keeping at most one running timer per class, and holds
 * the sign-status listener those screens set. addTimer stops and drops any earlier timer of the
 * same class before starting the new one. onDestroy stops every timer that was added. Clients
 * reach the service through the WorkBinder returned from onBind.
 */
package com.jalleto.android.frame.phone.leakage.service;

import android.content.Intent;
import android.os.IBinder;

import com.jalleto.android.core.service.ITimer;
import com.jalleto.android.core.service.WorkBinder;
import com.jalleto.android.core.service.WorkTimerService;
import com.jalleto.android.frame.phone.leakage.ISignStatusChangeListener;

import java.util.ArrayList;
import java.util.List;

public class PatrolService extends WorkTimerService {
    private ISignStatusChangeListener iSignStatusChangeListener;

    /**
     * Holds the timers started through addTimer, so onDestroy can stop them.
     */
    private final List<ITimer> addedTimers = new ArrayList<>();

    /**
     * Starts a timer handed in by a bound screen; one of the same class already running is
     * stopped first, so a point is not signed twice. All stop with the service.
     */
    public void addTimer(ITimer timer) {
        for (java.util.Iterator<ITimer> it = addedTimers.iterator(); it.hasNext(); ) {
            ITimer old = it.next();
            if (old.getClass() == timer.getClass()) {
                old.stop();
                it.remove();
            }
        }
        addedTimers.add(timer);
        timer.start();
    }

    @Override
    public void onDestroy() {
        // Stops the added timers before the base class is torn down.
        for (ITimer timer : addedTimers) {
            timer.stop();
        }
        addedTimers.clear();
        super.onDestroy();
    }

    @Override
    public List<ITimer> initTimerList() {
        // The list is empty, so timers come only from addTimer.
        return new ArrayList<>();
    }

    public void setiSignStatusChangeListener(ISignStatusChangeListener iSignStatusChangeListener) {
        this.iSignStatusChangeListener = iSignStatusChangeListener;
    }

    public ISignStatusChangeListener getiSignStatusChangeListener() {
        return iSignStatusChangeListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new WorkBinder(this);
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {

    }
}
