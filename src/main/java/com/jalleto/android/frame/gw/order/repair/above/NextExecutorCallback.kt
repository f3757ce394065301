/*
 * Runs once the candidate next executors are known after submit is pressed. It opens the
 * node-selection screen titled "办理" with the flow nodes and those users. It wires in
 * NextTaskUploadCallback to handle the chosen node and SubmitConfirmAction to ask for the final
 * confirmation.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.repair.above.ope.NodeSelectActivity
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.gw.base.system.entity.Multimedia
import kotlin.jvm.internal.Ref

/**
 * 点击提交按钮后选择下一步执行人的回调
 */
internal class NextExecutorCallback(
    private val activity: TaskAboveFromActivity,
    private val nodeList: List<FlowNodeInfo>,
    private val resultMap: Ref.ObjectRef<HashMap<String, Any?>>,
    private val multimedia: List<Multimedia>
) : Function1<List<UserGeneralInfo>, Unit> {
    override fun invoke(nextExecutor: List<UserGeneralInfo>) {
        val executeIntent = activity.getExecuteIntent()
        // resultMap is passed on as the Ref holder rather than its element, so the upload reads
        // whichever map the holder contains at that time. The multimedia list is only carried
        // along.
        NodeSelectActivity.start(
            executeIntent,
            "办理",
            nodeList,
            nextExecutor,
            NextTaskUploadCallback(activity, resultMap, multimedia),
            SubmitConfirmAction
        )
    }

}
