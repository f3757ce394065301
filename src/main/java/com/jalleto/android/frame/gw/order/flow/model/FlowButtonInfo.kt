/*
 * Describes one flow action button read from JSON, and tells whether it runs by itself and what
 * short label to show.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.fasterxml.jackson.databind.JsonNode

/**
 * buttonList的信息
 */
class FlowButtonInfo(
    var id: String?,
    var alias: String?, //agree
    var btnName: String? //同意(确认)
) {
    constructor(node: JsonNode) : this(
        node.get("id")?.textValue(),
        node.get("alias")?.textValue(),
        node.get("btnName")?.textValue()
    )

    /**
     * 当前节点是否自动执行
     */
    fun isAutoExecute(): Boolean {
        // Only the aliases agree-single and agree-smart count; a null alias compares false.
        return alias.equals("agree-single") || alias.equals("agree-smart")
    }

    fun getName(): String {
        // Keeps the text before the first '(': 同意(确认) gives 同意, a name without '(' is returned
        // whole, and a null name gives an empty string.
        return if (btnName?.indexOf("(") != -1)
            btnName?.substring(0, btnName?.indexOf("(")!!) ?: ""
        else
            btnName ?: ""
    }
}
