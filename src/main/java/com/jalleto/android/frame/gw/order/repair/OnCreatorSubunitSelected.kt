/*
 * After a group id is picked, opens the multi-node screen titled "办理" with the loaded nodes,
 * department id and group id. It commits through OnMoreNodesSelected and confirms through
 * SubmitConfirmDialog.
 */
package com.jalleto.android.frame.gw.order.repair

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.repair.ope.NodeSelectActivity
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo

// queryTaskCreaterSubunit
//选择创建人公司后
internal class OnCreatorSubunitSelected(
    private val user: UserInfo?,
    private val activity: TaskDetailActivity,
    private val nodes: List<FlowNodeInfo>
) : (String) -> Unit {
    override fun invoke(groupId: String) {
        // A null user or department gives an empty department id.
        val deptId = user?.department?.id ?: ""
        NodeSelectActivity.startMoreNode(
            activity.executeIntent,
            "办理", nodes,deptId,groupId,
            OnMoreNodesSelected(activity),
            SubmitConfirmDialog
        )
    }

}
