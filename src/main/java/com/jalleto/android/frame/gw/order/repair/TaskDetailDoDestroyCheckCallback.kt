/*
 * Adapts the selection result to TaskDetailActivity.doDestroyCheck, dropping the recipients and
 * passing file before content, the reverse of their parameter order.
 */
package com.jalleto.android.frame.gw.order.repair

import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

class TaskDetailDoDestroyCheckCallback(private val activity: TaskDetailActivity) :  (List<UserGeneralInfo>, String?, String?) -> Unit{
    override fun invoke(recUsers: List<UserGeneralInfo>, content: String?, file: String?) {
        activity.doDestroyCheck(file,content)
    }
}
