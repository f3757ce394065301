/*
 * Declares the backend operations for leak orders: the paged list, receipt reads and saves, order
 * submission, lookups of the linked repair order and its media, and the to-do count. The list
 * activity gets an implementation through getModelObject(LeakRequest::class.java) and calls
 * queryList from its background query thread.
 */
package com.jalleto.android.frame.gw.order.leak

import com.jalleto.android.frame.gw.core.task.OrderStatus
import com.jalleto.android.frame.gw.core.task.OrderType
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.gw.order.repair.MultimediaNode
import com.jalleto.android.frame.phone.base.config.SettingConfig
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.gw.base.system.entity.Multimedia

/**
 * Most methods return their result directly, with no callback, so callers must run them off the
 * main thread, as the list activity does. queryList leaves pageSize optional, and it falls back to
 * SettingConfig.dataCount when the caller omits it.
 */
interface LeakRequest {
    /**
     * 漏点工单
     */
    fun queryList(
        userInfo: UserInfo,
        menu: MenuInfo,
        searchContent: String?,
        orderType: OrderType,
        orderStatus: OrderStatus?,
        customMap: Map<String, String>,
        page: Int,
        pageSize: Int = SettingConfig.dataCount
    ): List<LeakTaskBean>

    /**
     * 上传漏点位置数据
     */
    fun uploadData(info: LeakTaskBean)

    /**
     * 查询漏点工单详情
     */
    fun queryReceiptInfo(leakageId: String?, forId: String?): LeakReceiptInfo

    /**
     * 查询漏点回执详情
     */
    fun queryReceiptRecord(leakageId: String?, forId: String?): LeakReceiptInfo

    /**
     * 保存漏点回执详情
     */
    fun saveReceiptInfo(info: LeakReceiptInfo, mediaList: List<Multimedia>)

    /**
     * 提交漏点工单
     */
    fun sendOrder(handler: String?, leakageId: String?)

    /**
     * 查询待办漏点工单的维修工单记录
     */
    fun queryRepairOrderByOrderId(orderId: String?): OrderTaskInfo

    /**
     * 查询对应维修单下的多媒体列表
     */
    fun queryMultimedia(forId: String?, node: MultimediaNode): List<MultimediaInfo>

    /**
     * 创建漏点工单的同时保存维修工单数据
     */
    fun leakOrderWithRepair(leakageId: String?,
                            orderId: String?,
                            range: String?,
                            remark: String?)

    /**
     * 待办数量
     */
    fun queryOrderCount(userInfo: UserInfo): Int
}
