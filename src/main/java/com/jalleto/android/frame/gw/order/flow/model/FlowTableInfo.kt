/*
 * Describes one button or table entry attached to a workflow node. It can be built from a Jackson
 * JsonNode or an org.json JSONObject and written back with toJson. FlowTaskInfo and
 * HistoryTaskInfo build their lists of it from those sources.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.fasterxml.jackson.databind.JsonNode

import java.io.Serializable

import org.json.JSONObject

class FlowTableInfo : Serializable {
    var button: String? = null
    var table: String? = null//显示内容
    var operation: String? = null
    var showType: String? = null

    constructor(button: String?, table: String?, operation: String?, showType: String?) {
        this.button = button
        this.table = table
        this.operation = operation
        this.showType = showType
    }

    constructor(node: JsonNode?) {
        // A null node, a missing key or a non-text value leaves the property null, since textValue
        // returns null for non-text nodes.
        this.button = node?.get("button")?.textValue()
        this.table = node?.get("table")?.textValue()
        this.operation = node?.get("operation")?.textValue()
        this.showType = node?.get("showType")?.textValue()
    }

    constructor(jsonObject: JSONObject) {
        // optString returns an empty string for absent keys, so this path gives "" where the
        // JsonNode path gives null.
        this.button = jsonObject.optString("button")
        this.table = jsonObject.optString("table")
        this.operation = jsonObject.optString("operation")
        this.showType = jsonObject.optString("showType")
    }

    fun toJson(): JSONObject {
        val data = JSONObject()
        data.put("button", this.button)
        data.put("table", this.table)
        data.put("showType", this.showType)
        data.put("operation", this.operation)
        return data
    }
}
