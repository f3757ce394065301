/*
 * Sends a button choice to the activity: true continues the current task with nextTask, and false
 * rolls back with backTask.
 */
package com.jalleto.android.frame.gw.order.repair.ope

/**
 * Description:   禁止快速点击
 */
internal class AcceptanceOpeTableOrderNoMultiClick(private val activity: AcceptanceOpeTableOrderActivity)
    : (Boolean) -> Unit {
    override fun invoke(isNext: Boolean) {
        //1、继续当前任务 2、回退上一节点
        if (isNext) {
            activity.nextTask()
        } else {
            activity.backTask()
        }
    }
}
