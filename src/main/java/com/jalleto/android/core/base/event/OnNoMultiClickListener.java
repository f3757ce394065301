/*
 * Passes a click on to onNoMultiClick only when at least 1000 ms have passed since the last
 * accepted click.
 */
package com.jalleto.android.core.base.event;

import android.view.View;

/**
 * 防重复点击：一秒内的再次点击被忽略
 */
public abstract class OnNoMultiClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 1000;
    /**
     * Starts at 0, so the first click always passes; the state is kept per listener instance.
     */
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onNoMultiClick(v);
        }
    }

    public abstract void onNoMultiClick(View v);
}
