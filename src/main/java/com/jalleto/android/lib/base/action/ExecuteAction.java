package com.jalleto.android.lib.base.action;

import android.os.Bundle;

/**
 * 临时执行动作：执行一次即结束
 */
public abstract class ExecuteAction extends BaseAction {

    /**
     * @param isEffective 是否生效执行
     * @param action      携带对象
     * @param data        携带数据
     */
    public void execute(boolean isEffective, Object action, Bundle data) {
    }
}
