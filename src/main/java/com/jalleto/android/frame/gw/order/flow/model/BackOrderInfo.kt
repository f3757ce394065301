/*
 * Holds one order's send-back record: who, at which node, why, when and where, as nullable text,
 * plus three OrderDataInfo parts, and implements Serializable.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.fasterxml.jackson.databind.JsonNode

import java.io.Serializable

class BackOrderInfo(
    var backPerson: String?,
    var backNode: String?,
    var backReason: String?,
    var createTime: String?,
    var address: String?,
    var task: OrderDataInfo?,
    var repair: OrderDataInfo?,
    var recover: OrderDataInfo?
) : Serializable {
    /**
     * Each missing text key becomes an empty string rather than null, and task, repair and recover
     * are each built from this same top-level node, not from nested fields.
     */
    constructor(node: JsonNode) : this(
        node.get("backPerson")?.textValue() ?: "",
        node.get("backNode")?.textValue() ?: "",
        node.get("backReason")?.textValue() ?: "",
        node.get("createTime")?.textValue() ?: "",
        node.get("address")?.textValue() ?: "",
        OrderDataInfo(node),
        OrderDataInfo(node),
        OrderDataInfo(node)
    )
}
