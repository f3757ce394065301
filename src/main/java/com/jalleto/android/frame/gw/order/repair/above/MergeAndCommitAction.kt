/*
 * Multi-node selection callback that joins the executors picked in two lists and submits them
 * through one commitTask call on the first node.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

class MergeAndCommitAction(private val activity: TaskAboveDetailActivity) :
    (FlowNodeInfo, List<UserGeneralInfo>, String?, FlowNodeInfo, List<UserGeneralInfo>) -> Unit {
    override fun invoke(node: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?, node2: FlowNodeInfo, userList2: List<UserGeneralInfo>) {
        // A new list leaves both inputs untouched and holds userList before userList2, keeping any
        // duplicates.
        val arrayList = ArrayList<UserGeneralInfo>()
        arrayList.addAll(userList)
        arrayList.addAll(userList2)
        activity.commitTask(node, arrayList, opinion)
    }
}
