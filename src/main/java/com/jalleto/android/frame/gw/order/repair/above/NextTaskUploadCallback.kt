/*
 * Receives the node, users and optional string picked on the selection screen, and hands them to
 * the activity's uploadData together with the form map and attachments.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.gw.base.system.entity.Multimedia
import kotlin.jvm.internal.Ref

/**
 * 选择下一步执行人回调，选完后携带附加参数一起提交
 */
internal class NextTaskUploadCallback(
    private val activity: TaskAboveFromActivity,
    private val resultMap: Ref.ObjectRef<HashMap<String, Any?>>,
    private val multimedia: List<Multimedia>
) : Function3<FlowNodeInfo, List<UserGeneralInfo>, String?, Unit> {
    override fun invoke(
        node: FlowNodeInfo,
        userList: List<UserGeneralInfo>,
        s: String?
    ) {
        // A user is required unless the node's task name is "流程结束". For example, an empty list on
        // any other node shows a toast and returns, and nothing is uploaded.
        if (userList.isEmpty() && node.taskName != "流程结束") {
            ToastUtils.showShortToast(activity, "请选择下一步执行人")
            return
        }
        // resultMap.element is read here, at upload time.
        activity.uploadData(resultMap.element, multimedia, node, userList, s)

    }

}
