/*
 * Adapts the three-argument selection result to the activity's destroyApplyTask, passing on the
 * chosen executor list and message for the cancellation request.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

class DestroyApplyCallback(private val activity: TaskAboveDetailActivity) : (List<UserGeneralInfo>, String?, String?) -> Unit {

    override fun invoke(nodeExecutorList: List<UserGeneralInfo>, message: String?, destroyTime: String?) {
        activity.destroyApplyTask(nodeExecutorList, message)
    }
}
