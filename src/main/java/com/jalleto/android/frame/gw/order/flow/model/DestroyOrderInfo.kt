/*
 * Holds a destroy request's creator and receiver with their phones, the reason, create and handle
 * times, the operation and the refusal reason, all as Serializable nullable strings.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.fasterxml.jackson.databind.JsonNode

import java.io.Serializable

class DestroyOrderInfo(
    var creator: String?,
    var creatorPhone: String?,
    var receiver: String?,
    var receiverPhone: String?,
    var reason: String?,
    var createTime: String?,
    var handleTime: String?,
    var operate: String?,
    var reasonRefuse: String?
) : Serializable {
    /**
     * Each missing key becomes an empty string, so a node holding only creator gives creator set
     * and the other eight properties empty.
     */
    constructor(node: JsonNode) : this(
        node.get("creator")?.textValue() ?: "",
        node.get("creatorPhone")?.textValue() ?: "",
        node.get("receiver")?.textValue() ?: "",
        node.get("receiverPhone")?.textValue() ?: "",
        node.get("reason")?.textValue() ?: "",
        node.get("createTime")?.textValue() ?: "",
        node.get("handleTime")?.textValue() ?: "",
        node.get("operate")?.textValue() ?: "",
        node.get("reasonRefuse")?.textValue() ?: ""
    )
}
