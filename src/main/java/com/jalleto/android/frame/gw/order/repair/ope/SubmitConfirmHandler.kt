/*
 * Asks in a titled dialog whether to submit the work order. The callback runs from the dialog's
 * button listener, and the listener's two arguments are ignored.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.lib.base.IExecuteManager

internal object SubmitConfirmHandler : (IExecuteManager, () -> Unit) -> Unit {

    override fun invoke(executeIntent: IExecuteManager, callback: () -> Unit) {
        DialogUtils.showTitleMessageDialog(
            executeIntent.activity, "消息", "是否提交工单办理？"
        ) { _, _ ->
            callback()
        }
    }
}
