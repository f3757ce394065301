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
     * The service starts with no timers of its own.
     */
    @Override
    public List<ITimer> initTimerList() {
        List<ITimer> timers = new ArrayList<>();
        return timers;
    }

    public void setiSignStatusChangeListener(ISignStatusChangeListener iSignStatusChangeListener) {
        this.iSignStatusChangeListener = iSignStatusChangeListener;
    }

    public ISignStatusChangeListener getiSignStatusChangeListener() {
        return iSignStatusChangeListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new WorkBinder over this service.
        return new WorkBinder(this);
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {

    }
}
