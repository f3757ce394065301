/*
 * Holds the process instance ID, key, name and version, read as text from the top-level fields of
 * a JSON node. A missing field, or one that is not a text value, is left null.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.fasterxml.jackson.databind.JsonNode

import java.io.Serializable

/**
 * 流程信息类
 */
class ProcessInfo(
        /**
         * 流程ID
         */
        var processInstanceId: String?,
        /**
         * 流程KEY
         */
        var processKey: String?,
        /**
         * 流程名称
         */
        var processName: String?,
        /**
         * 流程版本
         */
        var processVersion: String?
) : Serializable {
    constructor(node: JsonNode) : this(
            node["processInstanceId"]?.textValue(),
            node["processKey"]?.textValue(),
            node["processName"]?.textValue(),
            node["processVersion"]?.textValue()
    )
}
