/*
 * Forwards the node, executors and opinion picked on the return screen to
 * TaskDetailActivity.backTask.
 */
package com.jalleto.android.frame.gw.order.repair

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

// backTask
internal  class OnBackNodeSelected(private val activity: TaskDetailActivity):
    (FlowNodeInfo, List<UserGeneralInfo>, String?) -> Unit {
    override fun invoke(backNode: FlowNodeInfo, user: List<UserGeneralInfo>, opinion: String?) {
        // The opinion may be null and is passed on unchanged.
        activity.backTask(backNode, user, opinion)
    }

}
