/*
 * Opens the same acceptance table screen as OnAcceptanceGroupSelected. The difference is that the
 * earlier node's name is built from the last node's name, and FinishWithResultOkAlt is the
 * callback.
 */
package com.jalleto.android.frame.gw.order.repair

import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.gw.order.repair.ope.AcceptanceOpeTableOrderActivity
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

// The previous node is looked up by the last node's name with "抢修人员" replaced by "分公司"
internal class OnAcceptanceGroupSelectedReplaced(private val activity: TaskDetailActivity, private val lastNode: HistoryTaskInfo):(String,List<UserGeneralInfo>)->Unit{

    override fun invoke(groupId: String, userList: List<UserGeneralInfo>) {
        // Example: a last node named "抢修人员确认" looks up "分公司确认", and a null name looks up "".
        // taskInfo must be set, or !! throws.
        AcceptanceOpeTableOrderActivity.start(
            activity.executeIntent, lastNode.name ?: "",
            activity.taskInfo!!,
            groupId, userList, lastNode,
            activity.getPrevHistoryNode(
                activity.historyList,
                arrayListOf(lastNode.name?.replace("抢修人员","分公司") ?: "")
            ),
            FinishWithResultOkAlt(activity)
        )
    }


}
