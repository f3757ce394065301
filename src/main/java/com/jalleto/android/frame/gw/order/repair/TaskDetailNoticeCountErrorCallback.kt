/*
 * Turns any failure into a count of zero and ignores the throwable.
 */
package com.jalleto.android.frame.gw.order.repair

class TaskDetailNoticeCountErrorCallback(private val callback: (Int)->Unit) : (Throwable) -> Unit{
    override fun invoke(it: Throwable) {
        callback(0)
    }
}
