/*
 * Holds one leak-detection task as nullable string fields and exposes it to the task framework
 * through the TaskInfo overrides. It can be built from explicit values or from a Jackson JsonNode.
 * The task id comes from leakageId, and the map shape is parsed from the coordinate string each
 * time it is asked for.
 */
package com.jalleto.android.frame.gw.order.leak

import com.fasterxml.jackson.databind.JsonNode
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.frame.gw.core.task.TaskInfo
import com.jalleto.android.frame.phone.base.system.utils.CoordinateUtils

class LeakTaskBean(
    var orderId: String?,
    var handover: String?,
    var contactPhone: String?,
    var leakageDate: String?,
    var leakageId: String?,
    var source: String?,
    var subunit: String?,
    var address: String?,
    var material: String?,
    var diameter: String?,
    var createTime: String?,
    var nodeName: String?,
    var coordinate: String?,
    var range: String?,
    var isReceipt: String?,
    var handler: String?,
    var quotaSettlement: String?
) :
    TaskInfo() {
    /**
     * Each key is read with get()?.textValue(), so a missing key, a null node or a non-text node
     * such as a number becomes "" rather than null.
     */
    constructor(jsonNode: JsonNode) : this(
        jsonNode.get("orderId")?.textValue() ?: "",
        jsonNode.get("handover")?.textValue() ?: "",
        jsonNode.get("contactPhone")?.textValue() ?: "",
        jsonNode.get("leakageDate")?.textValue() ?: "",
        jsonNode.get("leakageId")?.textValue() ?: "",
        jsonNode.get("source")?.textValue() ?: "",
        jsonNode.get("subunit")?.textValue() ?: "",
        jsonNode.get("address")?.textValue() ?: "",
        jsonNode.get("material")?.textValue() ?: "",
        jsonNode.get("diameter")?.textValue() ?: "",
        jsonNode.get("createTime")?.textValue() ?: "",
        jsonNode.get("nodeName")?.textValue() ?: "",
        jsonNode.get("coordinate")?.textValue() ?: "",
        jsonNode.get("range")?.textValue() ?: "",
        jsonNode.get("isReceipt")?.textValue() ?: "",
        jsonNode.get("handler")?.textValue() ?: "",
        jsonNode.get("quotaSettlement")?.textValue() ?: ""
    )

    // 回执标记为 "1" 时视为已回执
    fun isReceipted(): Boolean {
        // The match is exact: null, "" or any other value gives false.
        return isReceipt == "1"
    }

    override fun getTaskId(): String {
        // Falls back to "" so the non-null return type holds even when the primary constructor was
        // given null.
        return leakageId ?: ""
    }

    override fun getTaskGeometry(): Geometry? {
        // Parses the coordinate string again on every call without caching; the result is
        // nullable.
        return CoordinateUtils.coordinate2Geometry(coordinate)
    }

    fun getGeometry(): Geometry? {
        return CoordinateUtils.coordinate2Geometry(coordinate)
    }
}
