/*
 * Drops a null count and forwards any non-null count to the wrapped callback.
 */
package com.jalleto.android.frame.gw.order.repair.above

class NoticeCountCallback(private val callback: (Int) -> Unit) : (Int?) -> Unit {

    override fun invoke(noticeCount: Int?) {
        noticeCount ?: return
        callback.invoke(noticeCount)
    }
}
