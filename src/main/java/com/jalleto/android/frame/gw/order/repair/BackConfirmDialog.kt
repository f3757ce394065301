package com.jalleto.android.frame.gw.order.repair

import android.app.Activity
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.lib.base.IExecuteManager

internal object BackConfirmDialog:(IExecuteManager, () -> Unit) -> Unit {
    override fun invoke(executeIntent: IExecuteManager, callback: () -> Unit) {
        // Asks whether to return the order. callback runs from the dialog's click
        // listener.
        DialogUtils.showTitleMessageDialog(executeIntent.activity as Activity,"消息","是否退回工单？"){
                _, _ -> callback()
        }

    }

}
