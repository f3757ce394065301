/*
 * Models one work-order task parsed from a single JSON node and renders its fields as styled text
 * for list and detail screens. The JSON constructor hands the same root node to every sub-model,
 * so OrderDataInfo copies all of that node's top-level fields into a map. Most display properties
 * read that map by key, with fallbacks. Destroy and back-order texts come from their own
 * sub-models. Status, contact, time and location are derived on each access rather than stored.
 */
package com.jalleto.android.frame.gw.order.flow.model

import android.text.Html
import android.text.TextUtils

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.IntNode
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.frame.gw.core.task.TaskInfo
import com.jalleto.android.frame.phone.base.system.request.user.Group
import com.jalleto.android.frame.phone.base.system.utils.CoordinateUtils

/**
 * 工单信息
 */
class OrderTaskInfo(
        /**
         * ID
         */
        var id: String?,
        /**
         * 流程信息
         */
        var process: ProcessInfo,
        /**
         * 当前任务信息
         */
        var current: CurrentTaskInfo,
        /**
         * 业务关键字
         */
        var bizKey: String,
        /**
         * 标题
         */
        var title: String,
        var group: Group?,
        /**
         * 工单详情信息
         */
        var order: OrderDataInfo,
        /**
         * 销单信息
         */
        var destroyOrder: DestroyOrderInfo,
        /**
         * 回退信息
         */
        var backOrder: BackOrderInfo
) : TaskInfo(), IFlowTaskInfo {
    companion object {
        private fun getStringValue(node: JsonNode?): String? {
            if (node == null) return null
            return if (node is IntNode) {
                node.intValue().toString()
            } else {
                node.textValue()
            }
        }
    }

    override fun getTaskId(): String {
        // Task identity is the business key rather than id; it is empty when neither bizKey nor
        // businessKey is present in the JSON.
        return bizKey
    }

    override fun getTaskGeometry(): Geometry? {
        return geometry
    }

    /**
     * Prefers the name field, then state, via toString so numeric values also work. Only when both
     * are absent does it fall back to a label chosen from status: {status: "invalid"} gives 流程已作废,
     * anything else gives 等待派发.
     */
    override val status: String get() {
        val status: String?
        // 如果为无效数据，状态的返回流程已作废
        status = if (order.orderData["status"] == "invalid") {
            "流程已作废"
        } else {
            "等待派发"
        }
        return order.orderData["name"]?.toString() ?: order.orderData["state"]?.toString() ?: status
    }

    /**
     * Only String values are used: a contactId of 42 stored as a number fails the cast, so creator
     * is tried next, and an empty string results if neither is text.
     */
    val creater: String
        get() = (order.orderData["contactId"] as? String) ?: ((order.orderData["creator"] as? String) ?: "")

    override val content1: CharSequence get() {
        val status = this.status
        // Hides the line when status is empty, which happens only if name or state holds an empty
        // string, since the fallback label is never empty.
        return if (TextUtils.isEmpty(status)) "" else Html.fromHtml("状态：<font color='#FA8A02'>$status</font>")
    }

    override val content2: CharSequence get() {
        // Uses time, else createTime, else an empty string; the value is concatenated as is, so a
        // numeric timestamp appears as its digits.
        return Html.fromHtml("时间：<font color='#2F323E'>"
                + (order.orderData["time"]
                ?: (order.orderData["createTime"]
                ?: "")) + "</font>")
    }

    override val content3: CharSequence get() {
        return Html.fromHtml("联系人：<font color='#2F323E'>$creater</font>")
    }

    override val content4: CharSequence get() {
        return Html.fromHtml("联系电话：<font color='#2F323E'>" + (order.orderData["contactPhone"] ?: "") + "</font>")
    }

    override val address: CharSequence get() {
        return Html.fromHtml("<font color='#2F323E'><strong>" + (order.orderData["address"] ?: "") + "</strong></font>")
    }

    override val geometry: Geometry? get() {
        // A missing or empty coordinate field gives null so no geometry is built; otherwise
        // conversion is left to CoordinateUtils.
        val coordinate = order.orderData["coordinate"]?.toString() ?: ""
        if (TextUtils.isEmpty(coordinate)) {
            return null
        }
        return CoordinateUtils.coordinate2Geometry(coordinate)
    }

    override val destroyOrderId: CharSequence get() {
        // Reads orderId from the order map, the same value backOrderId shows.
        return Html.fromHtml("工单编号：<font color='#2F323E'><strong>" + (order.orderData["orderId"] ?: "")
                + "</strong></font>")
    }

    override val destroyContent1: CharSequence get() {
        return Html.fromHtml("发起人：<font color='#2F323E'>" + destroyOrder.creator + "</font>")
    }

    override val destroyContent2: CharSequence get() {
        return Html.fromHtml("发起人电话：<font color='#2F323E'>" + destroyOrder.creatorPhone + "</font>")
    }

    override val destroyContent3: CharSequence get() {
        return Html.fromHtml("销单原因：<font color='#2F323E'>" + destroyOrder.reason + "</font>")
    }

    override val destroyContent4: CharSequence get() {
        return Html.fromHtml("接收人：<font color='#2F323E'>" + destroyOrder.receiver + "</font>")
    }

    override val destroyContent5: CharSequence get() {
        return Html.fromHtml("接收人电话：<font color='#2F323E'>" + destroyOrder.receiverPhone + "</font>")
    }

    override val destroyContent6: CharSequence get() {
        return Html.fromHtml("不同意原因：<font color='#2F323E'>" + destroyOrder.reasonRefuse + "</font>")
    }

    override val backOrderId: CharSequence get() {
        return Html.fromHtml("工单编号：<font color='#2F323E'><strong>" + (order.orderData["orderId"] ?: "")
                + "</strong></font>")
    }

    override val backContent1: CharSequence get() {
        return Html.fromHtml("地址：<font color='#2F323E'>" + backOrder.address + "</font>")
    }

    override val backContent2: CharSequence get() {
        return Html.fromHtml("回退人：<font color='#2F323E'>" + backOrder.backPerson + "</font>")
    }

    override val backContent3: CharSequence get() {
        return Html.fromHtml("回退节点：<font color='#2F323E'>" + backOrder.backNode + "</font>")
    }

    override val backContent4: CharSequence get() {
        return Html.fromHtml("回退原因：<font color='#2F323E'>" + backOrder.backReason + "</font>")
    }

    override val backContent5: CharSequence get() {
        return Html.fromHtml("创建时间：<font color='#2F323E'>" + backOrder.createTime + "</font>")
    }

    /**
     * Each sub-model parses the same root node; id and title default to empty, and bizKey falls
     * back to businessKey.
     */
    constructor(node: JsonNode) : this(
            node["id"]?.textValue() ?: "",
            ProcessInfo(node),
            CurrentTaskInfo(node),
            node["bizKey"]?.textValue() ?: node["businessKey"]?.textValue() ?: "",
            node["title"]?.textValue() ?: "",
            Group(node),
            OrderDataInfo(node),
            DestroyOrderInfo(node),
            BackOrderInfo(node)
    )

    override val flowType: String
        get() {
            // No flow type is distinguished here; the value is always empty.
            return ""
        }

}
