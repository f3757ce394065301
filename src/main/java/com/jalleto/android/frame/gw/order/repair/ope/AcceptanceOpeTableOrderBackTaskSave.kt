/*
 * Submits a rollback to a chosen flow node. It saves the form through the activity's singleSave,
 * then uploads the back task with the node, users and transit text.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

/**
 * Description:   验收回退提交
 */
internal class AcceptanceOpeTableOrderBackTaskSave(private val activity: AcceptanceOpeTableOrderActivity) : (FlowNodeInfo, List<UserGeneralInfo>, String?) -> Unit {
    override fun invoke(flowNodeInfo: FlowNodeInfo, userList: List<UserGeneralInfo>, transitStr: String?) {
        //保存
        activity.singleSave {
            // This is passed as the block for singleSave, so whether and when the upload runs
            // depends on singleSave.
            activity.upLoadBackTask(flowNodeInfo, userList, transitStr)
        }
    }

}
