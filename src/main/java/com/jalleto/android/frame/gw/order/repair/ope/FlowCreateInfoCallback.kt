/*
 * Ignores a null FlowCreateInfo and otherwise forwards it to callback; when the task lists tables,
 * only the first table's name (empty if null) goes to syncTableInfo with a FlowFieldListCallback.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.frame.gw.order.flow.model.FlowCreateInfo

/**
 * 描述：  获取FlowCreateInfo回调
 */
internal class FlowCreateInfoCallback(private val callback: (FlowCreateInfo) -> Unit, private val activity: TaskOpeCreateActivity) : (FlowCreateInfo?) -> Unit {
    override fun invoke(info: FlowCreateInfo?) {
        if (info == null)
            return
        callback(info)
        if (info.task.table.isEmpty())
            return
        val tableName = info.task.table[0].table ?: ""
        activity.syncTableInfo(tableName, FlowFieldListCallback(activity))
    }
}
