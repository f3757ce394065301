/*
 * Decides how the next step is handed over, based on the name of the last history node. Three
 * names trigger a lookup first, either the next executor for a fixed target node or the task
 * creator's subunit. That lookup's result goes to a select action holding the same node list. Any
 * other name opens node selection directly for commit, with no preselected users and a submit
 * confirmation.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.gw.order.repair.above.ope.NodeSelectActivity

class LastNodeSelector(val lastNode: HistoryTaskInfo, private val activity: TaskAboveDetailActivity) : (List<FlowNodeInfo>) -> Unit {

    // The name of the last handled node decides how the next executor is chosen
    override fun invoke(nodeList: List<FlowNodeInfo>) {
        // Names must match exactly, and both acceptance nodes lead to the same executor query.
        if (lastNode.name == "分公司抢维修验收" || lastNode.name == "分公司恢复验收") {
            activity.apply { queryNextExecutor("抢修人员抢维修验收", SelectNodeAction(this, nodeList)) }
        } else if (lastNode.name == "抢修中心二级平台") {
            activity.apply { queryTaskCreaterSubunit(NodeGroupSelectAction(this, nodeList)) }
        } else if (lastNode.name == "抢修人员判断是否恢复") {
            activity.apply { queryNextExecutor("施工单位抢维修", SelectNodeAction(this, nodeList)) }
        } else {
            // Fallback when no name matches: commit goes through CommitNodeAction after
            // ConfirmSubmitDialog.
            activity.apply { NodeSelectActivity.start(executeIntent, "办理", nodeList, emptyList(), CommitNodeAction(this), ConfirmSubmitDialog) }
        }
    }
}
