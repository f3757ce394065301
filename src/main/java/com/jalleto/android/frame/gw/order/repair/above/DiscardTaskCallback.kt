/*
 * Passes the user's optional remark to the activity's discardTask.
 */
package com.jalleto.android.frame.gw.order.repair.above

class DiscardTaskCallback(private val activity: TaskAboveDetailActivity) : (String?) -> Unit {

    override fun invoke(remark: String?) {
        activity.apply { discardTask(remark) }
    }
}
