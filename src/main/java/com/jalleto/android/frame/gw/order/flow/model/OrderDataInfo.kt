/*
 * Turns a JSON object into a flat map of its top-level fields, keeping booleans and numbers as
 * such so callers can read order fields by key. It can be built empty, from a ready map, or from a
 * node.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.BooleanNode
import com.fasterxml.jackson.databind.node.NullNode
import com.fasterxml.jackson.databind.node.NumericNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.io.Serializable

/**
 * 工单详情信息
 */
class OrderDataInfo(var orderData: HashMap<String, Any?>) : Serializable {
    constructor() : this(HashMap<String, Any?>())

    // 布尔和数值保留原类型，其余按文本存入，空值跳过
    constructor(node: JsonNode?) : this(HashMap<String, Any?>().also { result ->
        if (node is ObjectNode) {
            // Anything but an object node, including null, gives an empty map.
            val nodeIt = node.fields()
            while (nodeIt.hasNext()) {
                val field = nodeIt.next()
                val key = field.key
                val value = field.value
                if (value != null && value !is NullNode) {
                    if (value is BooleanNode) {
                        result.put(key, value.booleanValue())
                    } else if (value is NumericNode) {
                        result.put(key, value.numberValue())
                    } else {
                        // Jackson's textValue returns null for arrays and nested objects, so such
                        // keys map to null.
                        result.put(key, value.textValue())
                    }
                }
            }
        }
    })
}
