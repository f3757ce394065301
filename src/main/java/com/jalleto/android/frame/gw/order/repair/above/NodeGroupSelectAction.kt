/*
 * Opens the multi-node selector for the given nodes and group id, with MergeAndCommitAction as the
 * result callback and ConfirmSubmitDialog as the confirmation step.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.repair.above.ope.NodeSelectActivity

class NodeGroupSelectAction(private val activity: TaskAboveDetailActivity,private val nodes:List<FlowNodeInfo>) :
    (String) -> Unit {
    override fun invoke(groupId: String) {
        NodeSelectActivity.startMoreNode(
            activity.executeIntent, "办理", nodes, groupId,
            MergeAndCommitAction(activity),
            ConfirmSubmitDialog
        )
    }
}
