package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.lib.base.IExecuteManager

object ConfirmSubmitDialog3 : (IExecuteManager, () -> Unit) -> Unit {
    override fun invoke(executeIntent: IExecuteManager, callback: () -> Unit) {
        // callback runs only from the dialog's click listener; the prompt asks whether to submit.
        DialogUtils.showTitleMessageDialog(executeIntent.activity, "消息", "是否提交工单办理？") { _, _ ->
            callback()
        }
    }
}
