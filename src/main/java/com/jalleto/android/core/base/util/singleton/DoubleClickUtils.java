/*
 * Singleton that remembers the time of the last press; isDoubleClick compares it with the clock
 * and shows a hint toast on a first press.
 */
package com.jalleto.android.core.base.util.singleton;

import android.content.Context;

import com.jalleto.android.core.base.util.ToastUtils;

/**
 * 再按一次退出：两秒内第二次调用isDoubleClick返回true
 */
public final class DoubleClickUtils {

    private static final long INTERVAL = 2000;
    private static DoubleClickUtils instance;

    private final Context context;
    private long lastTime;

    private DoubleClickUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DoubleClickUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DoubleClickUtils(context);
        }
        return instance;
    }

    public boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // lastTime starts at 0, so the first press always falls through; presses at 10000 and
        // 11500 ms return true, and the reset to 0 makes a third press at 12500 start over.
        if (now - lastTime < INTERVAL) {
            lastTime = 0;
            return true;
        }
        lastTime = now;
        ToastUtils.showShortToast(context, "再按一次退出");
        return false;
    }
}
