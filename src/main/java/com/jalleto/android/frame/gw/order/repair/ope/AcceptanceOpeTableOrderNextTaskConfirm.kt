/*
 * Asks for confirmation on the executor's activity before moving to the next task. The callback is
 * run from the dialog's button listener.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.lib.base.IExecuteManager

/**
 * Description:   流程点击确定
 */
internal object AcceptanceOpeTableOrderNextTaskConfirm : (IExecuteManager, () -> Unit) -> Unit {
    override fun invoke(executeIntent: IExecuteManager, callback: () -> Unit) {
        DialogUtils.showTitleMessageDialog(executeIntent.activity, "消息", "是否提交工单办理？") { _, _ ->
            callback.invoke()
        }
    }
}
