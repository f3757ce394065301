/*
 * Confirms sending the work order back: shows a titled message dialog and runs the given callback
 * from its click handler.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.lib.base.IExecuteManager

object BackConfirmDialog : (IExecuteManager, () -> Unit) -> Unit {

    override fun invoke(executeIntent: IExecuteManager, callback: () -> Unit) {
        // The dialog's click arguments are ignored, so the callback runs for whichever button this
        // handler is bound to.
        DialogUtils.showTitleMessageDialog(executeIntent.activity, "消息", "是否退回工单？") { _, _ ->
            callback()
        }
    }
}
