/*
 * Describes the current workflow node, its attachment permission and its button and row-permission
 * lists, parsed from a Jackson JsonNode.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode

class FlowTaskInfo(var taskDefinitionKey: String?//节点id
                   , var name: String?//节点name
                   , var attach: Boolean//是否允许上传附件
                   , var table: List<FlowTableInfo>//当前节点操作按钮
                   , var detailTable: List<FlowTableInfo>//当前行权限
) {

    /**
     * Only the text "1" sets attach; anything else gives false. A missing or non-array table or
     * detailTable gives an empty list.
     */
    constructor(node: JsonNode?) : this(node?.get("taskDefinitionKey")?.textValue()
            , node?.get("name")?.textValue()
            , when (node?.get("attach")?.textValue()) {
        "1" -> true
        else -> false
    }
            , (node?.get("table") as? ArrayNode)?.map { FlowTableInfo(it) } ?: arrayListOf()
            , (node?.get("detailTable") as? ArrayNode)?.map { FlowTableInfo(it) }
            ?: arrayListOf())
}
