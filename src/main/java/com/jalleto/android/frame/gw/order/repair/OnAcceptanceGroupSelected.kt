/*
 * Once an acceptance group and its users are chosen, opens the acceptance table screen for the
 * current task. It passes the last history node and the history node found before it under
 * "抢维修并填写报表", with FinishWithResultOk as the callback.
 */
package com.jalleto.android.frame.gw.order.repair

import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.gw.order.repair.ope.AcceptanceOpeTableOrderActivity
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

class OnAcceptanceGroupSelected(private val activity: TaskDetailActivity, private val lastNode: HistoryTaskInfo):(String,List<UserGeneralInfo>)->Unit{
    override fun invoke(groupId: String, userList: List<UserGeneralInfo>) {
        // taskInfo must be set here, or !! throws. A null lastNode name becomes an empty title.
        AcceptanceOpeTableOrderActivity.start(
            activity.executeIntent, lastNode.name ?: "",
            activity.taskInfo!!,
            groupId, userList, lastNode,
            activity.getPrevHistoryNode(
                activity.historyList,
                arrayListOf("抢维修并填写报表")
            ),
            FinishWithResultOk(activity)
        )
    }

}
