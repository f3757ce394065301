package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.repair.above.ope.NodeSelectActivity
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

class SelectNodeAction2(private val activity: TaskAboveDetailActivity,private val nodes:List<FlowNodeInfo>) :
    (List<UserGeneralInfo>) -> Unit {
    override fun invoke(nextExecutor: List<UserGeneralInfo>) {
        // Single-node selection; nextExecutor passes through, and results reach
        // CommitAfterSelectAction with ConfirmSubmitDialog as confirmation.
        NodeSelectActivity.start(activity.executeIntent,"办理",nodes,nextExecutor,CommitAfterSelectAction(activity),ConfirmSubmitDialog)
    }

}
