/*
 * Common base for actions run through ActionExecutor, which fills mParent and mContext before the
 * action runs; it also holds an optional trigger view.
 */
package com.jalleto.android.lib.base.action;

import android.content.Context;
import android.view.View;

/**
 * 动作基类：由Activity/Fragment通过{@link ActionIntent}执行
 */
public abstract class BaseAction {

    /** 执行该动作的Activity或Fragment */
    protected Object mParent;

    protected Context mContext;

    /** 触发该动作的视图（菜单项） */
    private View triggerView;

    public View getTriggerView() {
        return triggerView;
    }

    public void setTriggerView(View triggerView) {
        this.triggerView = triggerView;
    }
}
