/*
 * Holds the current workflow task's id, user, definition name and definition key, read from a
 * JsonNode whose keys carry a currentTask prefix that the properties drop.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.fasterxml.jackson.databind.JsonNode

import java.io.Serializable

class CurrentTaskInfo(
    var taskId: String?,
    var taskUser: String?,
    var definitionName: String?,
    var definitionKey: String?
) : Serializable {
    /**
     * Each missing key becomes an empty string, so after this constructor a property is null only
     * if it is later set to null.
     */
    constructor(node: JsonNode) : this(
        node.get("currentTaskId")?.textValue() ?: "",
        node.get("currentTaskUser")?.textValue() ?: "",
        node.get("currentTaskDefinitionName")?.textValue() ?: "",
        node.get("currentTaskDefinitionKey")?.textValue() ?: ""
    )
}
