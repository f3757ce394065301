/*
 * Holds one leak receipt record, built either field by field or from a Jackson JsonNode. Its
 * multimedia list is filled separately, and two getters pick photos from it by the suffix of their
 * node name.
 */
package com.jalleto.android.frame.gw.order.leak

import com.fasterxml.jackson.databind.JsonNode
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import java.io.Serializable

/**
 * 回执信息
 */
class LeakReceiptInfo(
    var leakageId: String?,
    var orderId: String?,
    var repairDate: String?,
    var leakageRange: String?,
    var leakagePosition: String?,
    var material: String?,
    var diameter: String?,
    var leakageType: String?,
    var repairSubunit: String?,
    var accuracy: String?,
    var leakageFlow: String?,
    var remark: String?,
    var creator: String?,
    var quotaStandard: String? = null,
    var multipleDifficulty: String? = null,
    var multipleError: String? = null,
    var quotaSettlement: String? = null,
) : Serializable {
    /**
     * Missing keys give null, and textValue gives null for nodes that are not text. leakageFlow is
     * read as a number, so 12 becomes "12". A non-numeric node there becomes "0", because intValue
     * returns 0 for it. multimediaList is not set by either constructor and always starts empty.
     */
    constructor(jsonNode: JsonNode) : this(
        jsonNode.get("leakageId")?.textValue(),
        jsonNode.get("orderId")?.textValue(),
        jsonNode.get("repairDate")?.textValue(),
        jsonNode.get("leakageRange")?.textValue(),
        jsonNode.get("leakagePosition")?.textValue(),
        jsonNode.get("material")?.textValue(),
        jsonNode.get("diameter")?.textValue(),
        jsonNode.get("leakageType")?.textValue(),

        jsonNode.get("repairSubunit")?.textValue(),
        jsonNode.get("accuracy")?.textValue(),
        jsonNode.get("leakageFlow")?.intValue()?.toString(),
        jsonNode.get("remark")?.textValue(),
        jsonNode.get("creator")?.textValue(),

        jsonNode.get("quotaStandard")?.textValue(),
        jsonNode.get("multipleDifficulty")?.textValue(),
        jsonNode.get("multipleError")?.textValue(),
        jsonNode.get("quotaSettlement")?.textValue(),
    )

    /**
     * 多媒体列表
     */
    val multimediaList: ArrayList<MultimediaInfo> = arrayListOf()

    /**
     * 获取施工前照片
     */
    fun getRepairBeforeMedia(): List<MultimediaInfo> {
        // Returns at most one item, the first whose forNode ends with "before".
        return multimediaList.filter {
            // A null forNode compares unequal to true and is left out. The match is on the suffix
            // only, so any node name ending in "before" counts.
            it.forNode?.endsWith("before") == true
        }.take(1)
    }

    /**
     * 获取故障点照片
     */
    fun getRepairCenterMedia(): List<MultimediaInfo> {
        // All fault-point photos are returned, in list order.
        return multimediaList.filter {
            // Uses the same suffix rule with "center", and there is no limit on how many items
            // come back.
            it.forNode?.endsWith("center") == true
        }
    }
}
