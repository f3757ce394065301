/*
 * Ends the return flow by forwarding the chosen node, its selected users and the optional message
 * from node selection to the activity's backTask.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

class BackTaskCallback(private val activity: TaskAboveDetailActivity) : (FlowNodeInfo, List<UserGeneralInfo>, String?) -> Unit {

    override fun invoke(node: FlowNodeInfo, nodeList: List<UserGeneralInfo>, message: String?) {
        activity.apply { backTask(node, nodeList, message) }
    }
}
