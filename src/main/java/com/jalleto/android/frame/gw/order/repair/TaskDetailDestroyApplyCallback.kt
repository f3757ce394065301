/*
 * Adapts a three-argument selection result to TaskDetailActivity.destroyApplyTask, forwarding the
 * recipients and content while dropping the file argument.
 */
package com.jalleto.android.frame.gw.order.repair

import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

class TaskDetailDestroyApplyCallback(private val activity: TaskDetailActivity) :  (List<UserGeneralInfo>, String?, String?) -> Unit{
    override fun invoke(recUsers: List<UserGeneralInfo>, content: String?, file: String?) {
        activity.destroyApplyTask(recUsers,content)
    }
}
