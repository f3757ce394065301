/*
 * Immutable pairing of an action with the object and Bundle it carries; ActionExecutor passes the
 * object and then the Bundle to execute, onStart and onResume.
 */
package com.jalleto.android.lib.base.action;

import android.os.Bundle;

/**
 * 动作执行意图：动作对象及其携带的对象与数据
 */
public class ActionIntent {

    private final BaseAction action;
    private final Object data;
    private final Bundle bundle;

    public ActionIntent(BaseAction action, Object data, Bundle bundle) {
        this.action = action;
        this.data = data;
        this.bundle = bundle;
    }

    public BaseAction getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
