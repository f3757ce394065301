/*
 * Shows a "消息" dialog asking whether to submit the work order, hosted by the execute manager's
 * activity. The given callback runs only from the dialog's click handler, so closing the dialog
 * otherwise submits nothing.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.app.Activity
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.lib.base.IExecuteManager

/**
 * 下一步选择目标点击完成回调，再次检查是否要提交数据
 */
internal object SubmitConfirmAction : Function2<IExecuteManager, () -> Unit, Unit> {
    override fun invoke(
        executeIntent: IExecuteManager,
        callback: () -> Unit
    ) {
        DialogUtils.showTitleMessageDialog(
            executeIntent.activity as Activity,
            "消息",
            "是否提交工单办理？"
        ) { _, _ ->
            callback.invoke()
        }
    }

}
