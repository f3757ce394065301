/*
 * Hosts patrol timers inside a bound background service. Screens bind through the WorkBinder from
 * onBind and hand timers to addTimer, which keeps at most one running timer per class. A screen
 * can also store a sign status listener here for others to read. Every timer added this way is
 * stopped when the service is destroyed.
 */
package com.jalleto.android.frame.phone.patrol.service;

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
     * Timers started through addTimer; only these are stopped in onDestroy.
     */
    private final List<ITimer> addedTimers = new ArrayList<>();

    /**
     * Starts a timer handed in by a bound screen; one of the same class already running is
     * stopped first, so a point is not signed twice. All stop with the service.
     */
    public void addTimer(ITimer timer) {
        // Matches on the exact runtime class, so a subclass instance does not replace its parent's
        // timer; removal goes through the iterator so the list can shrink during the loop.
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
        // Timers are stopped before the base class tears down.
        for (ITimer timer : addedTimers) {
            timer.stop();
        }
        addedTimers.clear();
        super.onDestroy();
    }

    @Override
    public List<ITimer> initTimerList() {
        // Returns a fresh empty list, so no timers come from this setup; all of them arrive
        // through addTimer.
        return new ArrayList<ITimer>();
    }

    public void setiSignStatusChangeListener(ISignStatusChangeListener iSignStatusChangeListener) {
        this.iSignStatusChangeListener = iSignStatusChangeListener;
    }

    public ISignStatusChangeListener getiSignStatusChangeListener() {
        return iSignStatusChangeListener;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Wraps this service in a new binder on each bind.
        return new WorkBinder(this);
    }
}
