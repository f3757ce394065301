/*
 * Sends an order task back to an earlier flow node off the main thread, then stores a record of
 * that send-back.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.accounts.NetworkErrorException
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import org.json.JSONException

class BackTask(private val userList: List<UserGeneralInfo>, private val activity: TaskAboveDetailActivity,
               private val task: OrderTaskInfo, private val node: FlowNodeInfo, private val opinion: String?) :
    ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
    @Throws(NetworkErrorException::class, JSONException::class)
    override fun doInBackground(vararg params: Void?) {
        // An empty executor list throws a RuntimeException before any request is made, so nothing
        // is committed or recorded.
        if (userList.isEmpty()) throw  RuntimeException("请至少选择一个执行人")
        // The record below is saved only if this commit returns without throwing, so a failed
        // commit leaves no send-back entry.
        activity.getModelObject(TaskAboveRequest::class.java).commitBackNodeFlow(task, node, userList, opinion)
        // 记录退单信息，供“退单”列表显示
        activity.getModelObject(TaskAboveRequest::class.java).saveBackData(task.bizKey, UserConfig.user?.realName ?: "", node.taskName ?: "", opinion ?: "")
    }
}
