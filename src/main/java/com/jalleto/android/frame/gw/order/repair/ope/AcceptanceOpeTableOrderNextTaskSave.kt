/*
 * Validates a next-step selection and passes the collected form values, media, node, users and
 * transit text to the activity's uploadData.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.gw.base.system.entity.Multimedia

/**
 * Description:   验收下一步单选提交
 */
internal class AcceptanceOpeTableOrderNextTaskSave(
    private val activity: AcceptanceOpeTableOrderActivity,
    private val resultMap: HashMap<String, Any?>,
    private val multimedia: List<Multimedia>?
) : (FlowNodeInfo, List<UserGeneralInfo>, String?) -> Unit {
    override fun invoke(flowNodeInfo: FlowNodeInfo, userList: List<UserGeneralInfo>, transitStr: String?) {
        // An empty user list blocks submission unless taskName is exactly 流程结束, because the end
        // node needs no next executor.
        if (userList.isEmpty() && flowNodeInfo.taskName != "流程结束") {
            ToastUtils.showShortToast(activity, "请选择下一步执行人")
            return
        }
        //保存
        activity.uploadData(resultMap, multimedia ?: emptyList(), flowNodeInfo, userList, transitStr)
    }

}
