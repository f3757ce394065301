/*
 * Turns any failure into a count of zero for the wrapped callback.
 */
package com.jalleto.android.frame.gw.order.repair.above

class NoticeCountErrorCallback(private val callback: (Int) -> Unit) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        callback.invoke(0)
    }
}
