/*
 * Forwards a count to the wrapped callback only when it is non-null; a null count is dropped.
 */
package com.jalleto.android.frame.gw.order.repair

class TaskDetailNoticeCountCallback(private val callback: (Int)->Unit) :  (Int?) -> Unit{
    override fun invoke(count: Int?) {
        if (count == null){
            return
        }
        callback(count)
    }
}
