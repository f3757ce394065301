/*
 * Forwards a flow node, its executors and an optional opinion unchanged to the activity's
 * commitTask, the same path CommitAfterSelectAction takes.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

class CommitNodeAction(private val activity:TaskAboveDetailActivity) : (FlowNodeInfo, List<UserGeneralInfo>, String?) -> Unit {
    override fun invoke(node: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) {
        activity.commitTask(node, userList, opinion)
    }
}
