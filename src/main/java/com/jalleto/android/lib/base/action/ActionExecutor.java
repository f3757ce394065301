/*
 * Runs actions from ActionIntents for one parent page and tracks at most one current
 * DisposableAction. One-shot ExecuteActions run at once and are not tracked.
 */
package com.jalleto.android.lib.base.action;

import android.content.Context;

/**
 * 动作执行器（GActivity/GFragment各持有一个）：执行动作并维护当前插拔式动作
 */
public class ActionExecutor {

    /** 总是重新开始：销毁当前动作后创建新动作 */
    public static final int MODE_NEW = 1;
    /** 当前动作与新动作同类时，以新数据恢复当前动作（onResume） */
    public static final int MODE_RESUME = 2;

    private final Object parent;

    private DisposableAction current;

    public ActionExecutor(Object parent) {
        this.parent = parent;
    }

    public void execute(Context context, int mode, ActionIntent intent) {
        BaseAction action = intent.getAction();
        if (action instanceof ExecuteAction) {
            action.mParent = parent;
            action.mContext = context;
            ((ExecuteAction) action).execute(true, intent.getData(), intent.getBundle());
            return;
        }
        if (!(action instanceof DisposableAction))
            return;
        // Resuming needs the same concrete class; the new action object is then dropped without
        // getting a parent or context, and only its data reaches the current action.
        if (mode == MODE_RESUME && current != null && current.getClass() == action.getClass()) {
            current.onResume(intent.getData(), intent.getBundle());
            return;
        }
        // The old action is destroyed before the new one is created, and current is set first so a
        // finish inside onCreate or onStart ends the new action.
        cancel();
        DisposableAction disposable = (DisposableAction) action;
        disposable.mParent = parent;
        disposable.mContext = context;
        disposable.executor = this;
        current = disposable;
        disposable.onCreate();
        disposable.onStart(intent.getData(), intent.getBundle());
    }

    public DisposableAction getCurrent() {
        return current;
    }

    /** 取消当前动作 */
    public void cancel() {
        cancel(current);
    }

    void cancel(DisposableAction action) {
        // A stale, already-replaced action cannot end the current one. current and executor are
        // cleared before onDestroy, so a finish called from onDestroy does nothing.
        if (action == null || action != current)
            return;
        current = null;
        action.executor = null;
        action.onDestroy();
    }
}
