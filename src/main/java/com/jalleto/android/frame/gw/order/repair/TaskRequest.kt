/*
 * Declares the data operations of a maintenance work-order workflow. They cover listing and
 * counting tasks, reading task details, history, node opinions and multimedia, and fetching the
 * next or back node candidates. They also commit flow transitions and create, save, discard or
 * destroy orders. Implementations decide where the data comes from. The @Throws annotations
 * declare checked exceptions for Java callers only; Kotlin callers are not forced to catch them.
 */
package com.jalleto.android.frame.gw.order.repair

import android.accounts.NetworkErrorException
import com.jalleto.android.frame.gw.core.task.OrderStatus
import com.jalleto.android.frame.gw.core.task.OrderType
import com.jalleto.android.frame.gw.order.flow.model.FlowCreateInfo
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.gw.order.flow.model.NodeOpinionInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderDataInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.phone.base.config.SettingConfig
import com.jalleto.android.frame.phone.base.system.request.PageInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.gw.base.system.entity.Multimedia
import org.json.JSONException

interface TaskRequest {
    fun queryHistoryTask(bizKey: String): String
    /**
     * The node argument selects which group of a record's multimedia is returned.
     */
    fun queryMultimedia(forId: String, node: MultimediaNode): List<MultimediaInfo>
    fun queryCreateTaskFlow(): FlowCreateInfo
    fun queryOrderCount(userInfo: UserInfo): Int
    /**
     * The default pageSize lives in the interface; an override cannot redeclare it, so every
     * caller that omits it gets SettingConfig.dataCount.
     */
    fun queryTaskList(
        userInfo: UserInfo,
        menu: MenuInfo,
        searchContent: String?,
        orderType: OrderType,
        orderStatus: OrderStatus?,
        customMap: Map<String, String>,
        page: Int,
        pageSize: Int = SettingConfig.dataCount
    ): PageInfo<OrderTaskInfo>

    fun queryPriceDict(): List<DictInfo>
    fun commitDestroyTask(
        id: String,
        operate: String,
        refuseReason: String
    )

    fun destroyTask(
        acceptPerson: String,
        bizKey: String,
        orderId: String,
        reason: String
    )

    /**
     * Declares that this may fail with NetworkErrorException or JSONException, which Java callers
     * must handle.
     */
    @Throws(NetworkErrorException::class, JSONException::class)
    fun discardOrder(info: OrderTaskInfo, discardReason: String)
    fun queryHistoryTaskList(
        taskId: String,
        bizKey: String,
        processInstanceId: String,
    ): List<HistoryTaskInfo>


    fun queryNextNodeInfo(id: String): List<FlowNodeInfo>

    /**
     * The shorter overload carries only the target node, its users and an optional opinion. It
     * does not take the form data or multimedia that the overload below accepts.
     */
    @Throws(JSONException::class)
    fun commitNextNodeFlow(
        info: OrderTaskInfo,
        node: FlowNodeInfo,
        userList: List<UserGeneralInfo>,
        opinion: String?
    )

    /**
     * Besides the transition fields, this overload takes the current HistoryTaskInfo along with
     * the form data map and attachments.
     */
    fun commitNextNodeFlow(
        info: OrderTaskInfo,
        current: HistoryTaskInfo,
        data: HashMap<String, Any?>,
        multimedia: List<Multimedia>,
        node: FlowNodeInfo,
        userList: List<UserGeneralInfo>,
        opinion: String?
    )


    fun queryBackNodeInfo(id: String): List<FlowNodeInfo>

    /**
     * Back-flow counterpart of commitNextNodeFlow. Its node argument is expected to come from the
     * list returned by queryBackNodeInfo.
     */
    @Throws(NetworkErrorException::class, JSONException::class)
    fun commitBackNodeFlow(
        info: OrderTaskInfo,
        node: FlowNodeInfo,
        userList: List<UserGeneralInfo>,
        opinion: String?
    )

    fun queryNodeOpinionList(processInstanceId: String): List<NodeOpinionInfo>
    fun queryTaskDetail(bizKey: String, tableName: String): OrderDataInfo
    /**
     * bizKey defaults to null, so callers may omit it; the result is returned as a String.
     */
    fun saveCreateTaskFlow(
        info: FlowCreateInfo,
        data: HashMap<String, Any?>,
        multimedia: List<Multimedia>,
        bizKey: String? = null
    ): String

    fun saveBackData(
        businessKey: String,
        backPerson: String,
        backNode: String,
        backReason: String
    )

    /**
     * Takes the same form data as the longer commitNextNodeFlow overload, but no target node,
     * users or opinion.
     */
    fun saveNextNodeFlow(
        info: OrderTaskInfo,
        current: HistoryTaskInfo,
        data: HashMap<String, Any?>,
        multimedia: List<Multimedia>,
    )

    fun startCreateTaskFlow(
        bizKey: String,
        info: FlowCreateInfo,
        data: HashMap<String, Any?>,
        multimedia: List<Multimedia>,
        node: FlowNodeInfo,
        userList: List<UserGeneralInfo>,
        opinion: String?
    )

    fun queryWorkOrderTaskByBusinessKey(business: String, processName: String): OrderDataInfo
    /**
     * An overload of queryTaskDetail keyed by process instance and task instead of bizKey; both
     * take a tableName.
     */
    fun queryTaskDetail(processInstanceId: String, taskId: String, tableName: String): OrderDataInfo
    fun updateNoticeVoiceStatus(bizKey: String)
    fun queryNoticeVoiceCount(): Int
}
