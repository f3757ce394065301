/*
 * Base fragment that runs ActionIntents through its own ActionExecutor and cancels the running
 * action in onDestroy, before the superclass cleanup.
 */
package com.jalleto.android.lib.jalleto;

import com.jalleto.android.lib.base.BaseFragment;
import com.jalleto.android.lib.base.action.ActionExecutor;
import com.jalleto.android.lib.base.action.ActionIntent;

/**
 * 框架Fragment：动作执行（{@link ActionIntent}）
 */
public abstract class GFragment extends BaseFragment {

    private final ActionExecutor actionExecutor = new ActionExecutor(this);

    /** 执行动作（总是重新开始） */
    public void executeIntent(ActionIntent intent) {
        executeIntent(ActionExecutor.MODE_NEW, intent);
    }

    /**
     * mode is passed straight to the executor, the same as in GActivity.
     */
    public void executeIntent(int mode, ActionIntent intent) {
        actionExecutor.execute(mContext, mode, intent);
    }

    /** 取消当前插拔式动作 */
    public void cancelCurrentIntent() {
        actionExecutor.cancel();
    }

    @Override
    public void onDestroy() {
        actionExecutor.cancel();
        super.onDestroy();
    }
}
