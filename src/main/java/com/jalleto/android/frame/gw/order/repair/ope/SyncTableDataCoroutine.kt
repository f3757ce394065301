/*
 * Builds the detail data for the current task's first flow table. It saves that table's dictionary
 * config into the mobile dictionary store and fetches the order data, falling back twice. It then
 * packs the fillable field config, the order values and any attached files into a DetailData.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.frame.gw.order.flow.model.FlowTableInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderDataInfo
import com.jalleto.android.frame.gw.order.repair.TaskRequest
import com.jalleto.android.frame.gw.order.repair.component.DetailData
import com.jalleto.android.frame.phone.base.config.ModelConfig
import com.jalleto.android.frame.phone.base.system.request.dict.DictRequest
import com.jalleto.android.frame.phone.base.system.request.dict.FieldShowType
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.gw.base.view.MapView
import kotlinx.coroutines.CoroutineScope

/**
 * 同步表格数据协程
 */
internal class SyncTableDataCoroutine(
    private val flowTables: List<FlowTableInfo>,
    private val activity: AcceptanceOpeTableOrderActivity
) : suspend (CoroutineScope) -> DetailData{

    override suspend fun invoke(scope: CoroutineScope): DetailData {
        // Only the first flow table is used, and a null table name becomes an empty string.
        val tableName = flowTables[0].table ?: ""
        //查询字典并保存
        val dictInfos = ModelConfig.getModelObject(DictRequest::class.java).queryTableDictConfig(tableName)
        // If no dictionary is found for the name, the fetched config is not saved.
        MapView.getDict(
            activity.getString(R.string.core_g_mobile_file_name)
        )?.saveDict(dictInfos)
        // Order data comes from the task detail. If that throws, it comes from the business-key
        // lookup. If that also throws, an empty map is used, so the method still returns.
        val orderData = try {
            //查询任务详情
            ModelConfig.getModelObject(TaskRequest::class.java)
                .queryTaskDetail(activity.taskInfo?.process?.processInstanceId?:"",activity.currentTask?.id?:"",tableName)
        }catch (e: Exception){
            try {
                ModelConfig.getModelObject(TaskRequest::class.java)
                    .queryWorkOrderTaskByBusinessKey(activity.taskInfo?.bizKey?:"",activity.currentTask?.name?:"")
            }catch (ex: Exception){
                OrderDataInfo(HashMap())
            }
        }
        return DetailData(
            ModelConfig.getModelObject(DictRequest::class.java)
                .queryTableConfig(tableName, FieldShowType.FILL_ABLE),
            orderData.orderData,
            if (activity.currentTask?.attach==true) ModelConfig.getModelObject(
                MobileRequest::class.java).queryFileOnly(activity.taskInfo?.process?.processInstanceId?:"",activity.currentTask?.id) else emptyList()
        )
    }
}
