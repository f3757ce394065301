/*
 * Closes the progress dialog, then relays the acceptance result to the wrapped callback.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.core.base.util.DialogUtils

/**
 * 查询验收结果回调
 */
internal class QueryFgsAcceptanceResultCallback(private val callback:(Boolean) -> Unit) : (Boolean?) -> Unit{
    override operator fun invoke(result: Boolean?){
        DialogUtils.cancelProgressDialog()
        // A null result returns early, so the callback never runs, though the dialog is already
        // closed.
        callback.invoke(result?:return)
    }
}
