/*
 * Once the nodes a task can be returned to are loaded, opens the node selection screen titled "退单"
 * with the activity's previous back node. It wires OnBackNodeSelected for the choice and
 * BackConfirmDialog for confirmation.
 */
package com.jalleto.android.frame.gw.order.repair

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.repair.ope.NodeSelectActivity

class OnBackNodesLoaded(private val activity: TaskDetailActivity):(List<FlowNodeInfo>)->Unit{
    override fun invoke(nodes: List<FlowNodeInfo>) {
        val backNode = activity.getPrevBackNode()
        NodeSelectActivity.startBack(
            activity.executeIntent,
            "退单", backNode, nodes,
            OnBackNodeSelected(activity),
            BackConfirmDialog
        )
    }


}
