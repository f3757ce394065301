/*
 * Confirms voiding the current work order: shows a titled message dialog and runs the given
 * callback from its click handler.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.lib.base.IExecuteManager

object DiscardTaskConfirm : (IExecuteManager, () -> Unit) -> Unit {

    override fun invoke(executeIntent: IExecuteManager, callback: () -> Unit) {
        DialogUtils.showTitleMessageDialog(executeIntent.activity, "消息", "是否作废当前工单？") { _, _ ->
            callback()
        }
    }
}
