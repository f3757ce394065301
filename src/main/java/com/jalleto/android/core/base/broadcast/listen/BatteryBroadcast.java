/*
 * Passes battery-changed broadcasts on to a listener as a BatteryInfo once startWatch has
 * registered the receiver.
 */
package com.jalleto.android.core.base.broadcast.listen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.jalleto.android.core.base.broadcast.bean.BatteryInfo;

/**
 * 电量变化监听
 */
public class BatteryBroadcast extends BaseBroadcast {

    private final OnBatteryListener listener;

    public BatteryBroadcast(Context context, OnBatteryListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected IntentFilter getFilter() {
        return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check skips any other intent delivered here; with a null listener the
        // receiver does nothing.
        if (listener != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // Missing extras default to level 0 and scale 100, so a caller dividing level by scale
            // never divides by zero.
            listener.onBatteryResult(new BatteryInfo(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
                    intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)));
        }
    }

    public interface OnBatteryListener {
        void onBatteryResult(BatteryInfo batteryInfo);
    }
}
