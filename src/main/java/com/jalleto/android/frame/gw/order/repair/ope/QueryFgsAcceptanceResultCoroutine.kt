/*
 * Fetches the task detail for the history task's first table and returns true only when the
 * fetched result field and the on-screen field both read "合格" for the given acceptance step name.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.gw.order.repair.TaskRequest
import kotlinx.coroutines.CoroutineScope

/**
 * 查询验收结果协程
 */
internal class QueryFgsAcceptanceResultCoroutine(
    private val historyTaskInfo: HistoryTaskInfo,
    private val activity: AcceptanceOpeTableOrderActivity,
    private val name: String
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean{
        var result = false
        // Only the first table entry is read, and a null table name becomes an empty string.
        val tableName = historyTaskInfo.table[0].table ?: ""
        val orderData = activity.getModelObject(TaskRequest::class.java).queryTaskDetail(activity.taskInfo?.process?.processInstanceId
            ?: "", historyTaskInfo.id ?: "", tableName)
        // Any other step name leaves the result false.
        if ("抢修人员抢维修验收"==name){
            // A missing form field gives the string "null" via toString, which never equals "合格".
            if ("合格"==orderData.orderData["resultFgs"] && "合格"==
                activity.binding.flowTable.getFieldViewByName("resultQxry")?.getAliasWithoutThrows().toString()){
                result = true
            }
        }else if ("抢修人员恢复验收"==name){
            if ("合格"==orderData.orderData["resultReFgs"] && "合格"==activity.binding.flowTable.getFieldViewByName("resultReQxry")?.getAliasWithoutThrows().toString()){
                result = true
            }
        }
        return result
    }
}
