/*
 * Shows a titled confirmation dialog on the manager's activity asking whether to submit the
 * application; its click listener ignores the dialog and button arguments and runs the callback.
 */
package com.jalleto.android.frame.gw.order.repair

import android.content.DialogInterface

import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.lib.base.IExecuteManager

object TaskDetailSubmitApplyDialog : (IExecuteManager, () -> Unit) -> Unit {
    override fun invoke(executeIntent: IExecuteManager, callback: () -> Unit) {
        DialogUtils.showTitleMessageDialog(
            executeIntent.activity,
            "消息",
            "是否提交销单申请？",
            DialogInterface.OnClickListener { dialog, which ->  callback() }
        )
    }
}
