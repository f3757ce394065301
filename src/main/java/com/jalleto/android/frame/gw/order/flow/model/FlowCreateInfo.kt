/*
 * Parses the flow-creation data: model id and process version, the task, the node list and the
 * buttons grouped in lists. It also exposes the task's table rules as an org.json array. Nodes and
 * button groups keep the order of their JSON arrays.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode

import org.json.JSONArray
import org.json.JSONException

class FlowCreateInfo(
    var modelId: Int,
    var processVersion: Int,
    var task: FlowTaskInfo,
    var nodeList: List<FlowNodeInfo>,
    var buttonList: List<List<FlowButtonInfo>>
) {
    /**
     * The model id is read from the key modeId; a missing id or version becomes 0.
     */
    constructor(node: JsonNode) : this(
        node.get("modeId")?.intValue() ?: 0,
        node.get("processVersion")?.intValue() ?: 0,
        FlowTaskInfo(node.get("task")),
        ArrayList<FlowNodeInfo>().apply {
            (node.get("nodes") as? ArrayNode)?.forEach {
                add(FlowNodeInfo(it))
            }
        },
        ArrayList<List<FlowButtonInfo>>().apply {
            (node.get("buttonInfos") as? ArrayNode)?.let { buttonInfos ->
                for (buttonInfo in buttonInfos) {
                    val buttonNodeList = ArrayList<FlowButtonInfo>()
                    // a group without a "list" array ends the parsing
                    val buttonNodes = (buttonInfo.get("list") as? ArrayNode) ?: break
                    buttonNodes.forEach { n ->
                        buttonNodeList.add(FlowButtonInfo(n))
                    }
                    // A group is added even when its list is empty, so buttonList positions match
                    // buttonInfos positions up to the first group without a list.
                    add(buttonNodeList)
                }
            }
        }
    )

    /**
     * 获取表规则信息,并转换为JSONArray
     */
    @get:Throws(JSONException::class)
    val tableRules: JSONArray get() {
        // Rebuilt on every read from task.table, one JSON entry per rule in order; a table of two
        // rules gives a two-element array.
        val table = task.table
        val rules = JSONArray()
        table.forEach {
            rules.put(it.toJson())
        }
        return rules
    }
}
