/*
 * Merges the executors chosen for two next nodes and commits the task to the first node with that
 * list and the opinion.
 */
package com.jalleto.android.frame.gw.order.repair

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

// commitTask
internal  class OnMoreNodesSelected(private val activity: TaskDetailActivity):
    (FlowNodeInfo, List<UserGeneralInfo>, String?, FlowNodeInfo, List<UserGeneralInfo>) -> Unit {
    override fun invoke(
        nextNode1: FlowNodeInfo,
        user1: List<UserGeneralInfo>,
        opinion: String?,
        nextNode2: FlowNodeInfo,
        user2: List<UserGeneralInfo>
    ) {
        // The list holds user1 then user2, and duplicates are kept. nextNode2 itself is not passed
        // on.
        val allUser = ArrayList<UserGeneralInfo>()
        allUser.addAll(user1)
        allUser.addAll(user2)
        activity.commitTask(nextNode1, allUser, opinion)

    }



}
