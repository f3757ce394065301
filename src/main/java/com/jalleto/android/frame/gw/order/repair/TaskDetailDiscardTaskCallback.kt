/*
 * Passes a possibly null discard reason unchanged to TaskDetailActivity.discardTask.
 */
package com.jalleto.android.frame.gw.order.repair

class TaskDetailDiscardTaskCallback(private val activity: TaskDetailActivity) : (String?) -> Unit{
    override fun invoke(reason: String?) {
        activity.discardTask(reason)
    }
}
