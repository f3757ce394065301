package com.jalleto.android.frame.gw.order.repair.above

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
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.gw.base.system.entity.Multimedia
import org.json.JSONException

/**
 * 应急抢修任务
 */
interface TaskAboveRequest {

    /**
     * 统计所有任务数量
     */
    fun queryNoticeVoiceCount(): Int

    /**
     * 更新通知音频状态
     */
    fun updateNoticeVoiceStatus(bizKey: String)

    /**
     * 开始创建任务流程
     *
     * @param bizKey 业务主键
     * @param info 任务
     * @param data 工单数据
     */
    fun startCreateTaskFlow(bizKey: String, info: FlowCreateInfo, data: HashMap<String, Any?>,
                            multimedia: List<Multimedia>, node: FlowNodeInfo, userList: List<UserGeneralInfo>,
                            opinion: String?)

    /**
     *获得下一个节点
     *
     * @param id 流程实例id
     */
    fun queryNextNodeInfo(id: String): List<FlowNodeInfo>

    /**
     *上一个节点
     *
     * @param id 流程实例id
     */
    fun queryBackNodeInfo(id: String): List<FlowNodeInfo>

    /**
     * 获得创建或者再分配的流程节点
     */
    fun queryCreateTaskFlow(): FlowCreateInfo

    /**
     *保存创建的流程
     */
    fun saveCreateTaskFlow(info: FlowCreateInfo, data: HashMap<String, Any?>, multimedia: List<Multimedia>, bizKey:String? = null): String

    /**
     * 设置作废申请
     *
     * @param info 任务
     * @param discardReason 作废原因
     */
    @Throws(NetworkErrorException::class, JSONException::class)
    fun discardOrder(info: OrderTaskInfo, discardReason: String)

    /**
     * 设置作废撤销
     */
    fun destroyTask(acceptPerson: String, bizKey: String, orderId: String, reason: String)

    /**
     * 保存回退数据
     */
    fun saveBackData(businessKey: String, backPerson: String, backNode: String, backReason: String)

    /**
     * 查询我的任务结果数量
     */
    fun queryOrderCount(userInfo: UserInfo): Int

    /**
     * 查询我的任务结果数据
     *
     * @param userInfo 当前用户
     * @param menu 菜单
     * @param searchContent 搜索内容
     */

    fun queryTaskList(userInfo: UserInfo, menu: MenuInfo, searchContent: String?, orderType: OrderType, orderStatus: OrderStatus?, customMap: Map<String, String>, page: Int, pageSize: Int = SettingConfig.dataCount): PageInfo<OrderTaskInfo>

    /**
     * 查询抢修中心
     *
     * @param orderId 工单ID
     */
    fun queryRepairCenter(orderId: String): OrderDataInfo

    /**
     * 保存抢修中心
     *
     * @param data 抢修中心
     */
    fun saveRepairCenter(data: HashMap<String, Any?>)

    /**
     * 获得流程的最后一个节点
     *
     * @param bizKey 事务ID
     */
    fun queryHistoryTask(bizKey: String): String

    /**
     * 获得流程的节点列表
     *
     * @param taskId 任务ID
     * @param bizKey 事务ID
     * @param processInstanceId 流程实例id
     */
    fun queryHistoryTaskList(taskId: String, bizKey: String, processInstanceId: String): List<HistoryTaskInfo>


    /**
     * 进行下一节点
     *
     * @param info 工单信息
     * @param node 下一节点
     * @param userList 下一节点参与者
     * @param opinion 意见
     */
    @Throws(JSONException::class)
    fun commitNextNodeFlow(info: OrderTaskInfo, node: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?)

    /**
     * 驳回上一节点
     *
     * @param info 工单信息
     * @param node 上一节点
     * @param opinion 意见
     */
    @Throws(NetworkErrorException::class, JSONException::class)
    fun commitBackNodeFlow(info: OrderTaskInfo, node: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?)


    /**
     * 作废审批
     *
     * @param id 事务ID
     * @param operate 操作
     * @param refuseReason 意见
     */
    fun commitDestroyTask(id: String, operate: String, refuseReason: String)

    /**
     * 进行下一节点
     *
     * @param info 工单
     * @param current 当前步骤
     * @param data 表格参数
     * @param multimedia 多媒体
     * @param node 下一节点
     * @param userList 下一节点参与者
     * @param opinion 意见
     */
    fun commitNextNodeFlow(info: OrderTaskInfo, current: HistoryTaskInfo, data: HashMap<String, Any?>, multimedia: List<Multimedia>, node: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?)
    /**
     * 进行下一节点
     *
     * @param info 工单
     * @param current 当前步骤
     * @param data 表格参数
     * @param multimedia 多媒体
     */
    fun saveNextNodeFlow(info: OrderTaskInfo, current: HistoryTaskInfo, data: HashMap<String, Any?>, multimedia: List<Multimedia>)


    /**
     * 查询多媒体集合
     *
     * @param forId 业务主键
     * @param forNode 类型
     */
    fun queryMultimedia(forId: String, forNode: String): List<MultimediaInfo>

    /**
     * 任意节点基础信息
     *
     * @param bizKey 事务id
     * @param tableName 表名
     */
    fun queryTaskDetail(bizKey: String, tableName: String): OrderDataInfo

    /**
     * 任意节点基础信息
     *
     * @param processInstanceId 流程实例id
     * @param taskId 任务
     * @param tableName 表名
     */
    fun queryTaskDetail(processInstanceId: String, taskId: String, tableName: String): OrderDataInfo

    /**
     * 获得某一节点的意见
     *
     * @param processInstanceId 流程实例id
     */
    fun queryNodeOpinionList(processInstanceId: String): List<NodeOpinionInfo>

    /**
     * 获得某一节点的意见和用户手机号
     *
     * @param processInstanceId 流程实例id
     */
    fun queryNodeOpinionAndUserPhoneList(processInstanceId: String): List<NodeOpinionInfo>
}
