/*
 * Passes the field list to flowTable, then posts initFieldDefaultData through that view's handler
 * so it runs on a later message-queue turn, after setFieldList has returned.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.gw.base.map.query.Field

/**
 * 描述：  获取表字段列表回调
 */
internal class FlowFieldListCallback(private val activity: TaskOpeCreateActivity) : (List<Field>) -> Unit {
    override fun invoke(filedList: List<Field>) {
        activity.binding.flowTable.setFieldList(filedList)
        activity.binding.flowTable.handler.post {
            activity.initFieldDefaultData()
        }
    }

}
