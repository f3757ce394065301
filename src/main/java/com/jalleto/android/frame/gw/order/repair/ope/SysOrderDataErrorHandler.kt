/*
 * Handles a failed order data sync by only printing the throwable's stack trace.
 */
package com.jalleto.android.frame.gw.order.repair.ope

/**
 * 同步工单数据异常
 */
internal object SysOrderDataErrorHandler : (Throwable) -> Unit{
    override operator fun invoke(it: Throwable){
        it.printStackTrace()
    }
}
