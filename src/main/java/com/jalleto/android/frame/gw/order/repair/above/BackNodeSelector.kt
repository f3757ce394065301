/*
 * Receives the candidate nodes for a return and opens the node selection screen, wiring in the
 * back-task callback and return confirmation dialog.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.repair.above.ope.NodeSelectActivity

class BackNodeSelector(private val activity: TaskAboveDetailActivity) : (List<FlowNodeInfo>) -> Unit {

    override fun invoke(nodes: List<FlowNodeInfo>) {
        // The !! throws if getPrevBackNode() returns null, so a previous node must exist before
        // this runs.
        activity.apply { NodeSelectActivity.startBack(executeIntent, "退单", getPrevBackNode()!!, nodes, BackTaskCallback(this), BackConfirmDialog) }
    }
}
