/*
 * Handles the loaded next nodes. Only when the last history node is "抢修站点" does it query the
 * creator's subunit and continue through OnCreatorSubunitSelected.
 */
package com.jalleto.android.frame.gw.order.repair

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo

internal  class OnCreatorNodesLoaded(
    private val lastNode: HistoryTaskInfo,
    private val activity: TaskDetailActivity,
    private val user: UserInfo?
) : (List<FlowNodeInfo>) -> Unit {
    override fun invoke(nodes: List<FlowNodeInfo>) {
        // Any other node name leaves the loaded nodes unused.
        if (lastNode.name == "抢修站点") { //分公司以下列表
            activity.queryTaskCreaterSubunit(
                OnCreatorSubunitSelected(user, activity, nodes)
            )
        }

    }
}
