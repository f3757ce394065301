/*
 * Notifies one listener when the system clock is set; the filter is narrower than
 * TimeChangeBroadcast's, leaving out the minute tick and time zone changes.
 */
package com.jalleto.android.core.base.broadcast.listen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 系统时间被手动修改监听
 */
public class TimeSetBroadcast extends BaseBroadcast {

    private final OnTimeSetListener listener;

    public TimeSetBroadcast(Context context, OnTimeSetListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected IntentFilter getFilter() {
        return new IntentFilter(Intent.ACTION_TIME_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes the receiver a no-op while it stays registered.
        if (listener != null) {
            listener.timeSet();
        }
    }

    public interface OnTimeSetListener {
        void timeSet();
    }
}
