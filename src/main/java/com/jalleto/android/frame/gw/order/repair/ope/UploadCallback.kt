/*
 * Holds the collected form values and attachments until the next flow node and its users are
 * chosen. It then passes them, along with the map data, to the activity's uploadData together with
 * the activity's current flow info.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.gw.base.system.entity.Multimedia

internal class UploadCallback(
    private val activity: TaskOpeCreateActivity,
    private val resultMap: HashMap<String, Any?>,
    private val multimedia: List<Multimedia>
) : (FlowNodeInfo, List<UserGeneralInfo>, String?) -> Unit {

    override fun invoke(nextNode: FlowNodeInfo, userList: List<UserGeneralInfo>, mapData: String?) {
        activity.uploadData(
            activity.flowInfo!!,
            resultMap,
            multimedia,
            nextNode,
            userList,
            mapData
        )
    }
}
