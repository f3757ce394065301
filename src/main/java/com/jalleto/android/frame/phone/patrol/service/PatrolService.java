package com.jalleto.android.frame.phone.patrol.service;

import android.content.Intent;
import android.os.IBinder;

import com.jalleto.android.core.service.ITimer;
import com.jalleto.android.core.service.WorkBinder;
import com.jalleto.android.core.service.WorkTimerService;
import com.jalleto.android.frame.phone.patrol.ISignStatusChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Service host for work timers. The timer list it starts with is empty, and the listener is only
 * held here for getters.
 */
public class PatrolService extends WorkTimerService {
    private ISignStatusChangeListener iSignStatusChangeListener;

    @Override
    public List<ITimer> initTimerList() {
        // An empty list means this service starts no timers of its own.
        List<ITimer> list = new ArrayList<ITimer>();
        return list;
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
        // A new WorkBinder is created for every bind.
        return new WorkBinder(this);
    }
}
