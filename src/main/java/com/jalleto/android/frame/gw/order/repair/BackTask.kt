/*
 * Runs a task's return to an earlier flow node on a background thread. It rejects an empty
 * executor list, commits the back flow through TaskRequest, then saves the return record. Null
 * names and opinions are sent as empty strings.
 */
package com.jalleto.android.frame.gw.order.repair

import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

//backTask
internal class BackTask(private val userList:List<UserGeneralInfo>,
          private val activity: TaskDetailActivity,
          private val task: OrderTaskInfo,
          private val node: FlowNodeInfo,
          private val opinion:String?):ThreadRunUtils.DoInBackground<Void, Void, Unit>(){
    override fun doInBackground(vararg p0: Void?) {
        // Throwing here means neither request below is sent. The message asks the user to choose
        // at least one executor.
        if(userList.isEmpty()){
            throw  RuntimeException("请至少选择一个执行人")
        }
        activity.getModelObject(TaskRequest::class.java).commitBackNodeFlow(task, node, userList,opinion)
        // 记录退单信息，供“退单”列表显示
        activity.getModelObject(TaskRequest::class.java).saveBackData(task.bizKey, UserConfig.user?.realName ?: "", node.taskName ?: "", opinion ?: "")
    }
}
