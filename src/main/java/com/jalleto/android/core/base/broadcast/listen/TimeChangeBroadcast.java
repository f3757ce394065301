/*
 * Calls a single listener method for the minute tick, a clock change or a time zone change; the
 * listener cannot tell which of the three fired.
 */
package com.jalleto.android.core.base.broadcast.listen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 时间变化监听（每分钟及时间、时区被修改时）
 */
public class TimeChangeBroadcast extends BaseBroadcast {

    private final OnTimeChangeListener listener;

    public TimeChangeBroadcast(Context context, OnTimeChangeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected IntentFilter getFilter() {
        // The minute tick is only delivered to receivers registered at runtime, which is how
        // startWatch in BaseBroadcast registers this one.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.timeChanged();
        }
    }

    public interface OnTimeChangeListener {
        void timeChanged();
    }
}
