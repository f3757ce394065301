/*
 * Action that stays current in its ActionExecutor until it is cancelled, replaced or finished. The
 * executor fills the package-private executor field when the action takes over and clears it when
 * the action ends.
 */
package com.jalleto.android.lib.base.action;

import android.os.Bundle;

/**
 * 插拔式动作：执行后成为当前动作，直到被取消、被其他动作替换或自行{@link #finish()}
 */
public abstract class DisposableAction extends BaseAction {

    ActionExecutor executor;

    /** 成为当前动作时 */
    public abstract void onCreate();

    /** 创建后开始执行 */
    public abstract void onStart(Object action, Bundle data);

    /** 已是当前动作时再次以同类动作执行 */
    public abstract void onResume(Object action, Bundle data);

    /** 被取消或替换时 */
    public abstract void onDestroy();

    /** 清除动作产生的临时内容 */
    public void clear() {
    }

    /** 结束本动作 */
    public void finish() {
        if (executor != null) {
            executor.cancel(this);
        }
    }
}
