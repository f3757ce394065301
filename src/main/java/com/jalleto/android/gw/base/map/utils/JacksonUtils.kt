/*
 * Reads single Jackson JsonNode values as Kotlin scalars. Every converter returns a default (null,
 * false, 0) for a null node. A node of exactly the matching Jackson type is read directly. Any
 * other node is first turned into a string by jsonNode2String and then handed to the matching
 * ConvertUtils method.
 */
package com.jalleto.android.gw.base.map.utils

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.BooleanNode
import com.fasterxml.jackson.databind.node.DoubleNode
import com.fasterxml.jackson.databind.node.FloatNode
import com.fasterxml.jackson.databind.node.IntNode
import com.fasterxml.jackson.databind.node.LongNode
import com.fasterxml.jackson.databind.node.NullNode
import com.fasterxml.jackson.databind.node.TextNode
import com.jalleto.android.core.base.util.ConvertUtils

/**
 *  Jackson解析工具类
 */
object JacksonUtils {

    /**
     * 将节点转换成字符串
     */
    fun jsonNode2String(jsonNode: JsonNode?): String? {
        if (jsonNode == null) return null
        // TextNode gives its raw text without quotes. Other non-null nodes give their JSON
        // serialization, so IntNode 12 becomes "12" and an object node becomes its JSON text. A
        // JSON null gives null.
        return if (jsonNode is TextNode) jsonNode.asText()
        else if (jsonNode !is NullNode) jsonNode.toString()
        else null
    }

    /**
     * 将节点转换成Boolean
     */
    fun jsonNode2Boolean(jsonNode: JsonNode?): Boolean {
        if (jsonNode == null) return false
        return if (jsonNode is BooleanNode) jsonNode.asBoolean()
        else ConvertUtils.objectToBoolean(jsonNode2String(jsonNode))
    }

    /**
     * 将节点转换成Int
     */
    fun jsonNode2Int(jsonNode: JsonNode?): Int {
        if (jsonNode == null) return 0
        // Only IntNode takes the direct path. A LongNode holding 5 goes through the string "5" and
        // then ConvertUtils.objectToInt.
        return if (jsonNode is IntNode) jsonNode.asInt()
        else ConvertUtils.objectToInt(jsonNode2String(jsonNode))
    }

    /**
     * 将节点转换成Double
     */
    fun jsonNode2Double(jsonNode: JsonNode?): Double {
        if (jsonNode == null) return 0.0
        return if (jsonNode is DoubleNode) jsonNode.asDouble()
        else ConvertUtils.objectToDouble(jsonNode2String(jsonNode))
    }

    /**
     * 将节点转换成Float
     */
    fun jsonNode2Float(jsonNode: JsonNode?): Float {
        if (jsonNode == null) return 0.0F
        // The FloatNode value is read as a double and then narrowed to Float.
        return if (jsonNode is FloatNode) jsonNode.asDouble().toFloat()
        else ConvertUtils.objectToFloat(jsonNode2String(jsonNode))
    }

    /**
     * 将节点转换成Long
     */
    fun jsonNode2Long(jsonNode: JsonNode?): Long {
        if (jsonNode == null) return 0
        return if (jsonNode is LongNode) jsonNode.asLong()
        else ConvertUtils.objectToLong(jsonNode2String(jsonNode))
    }
}
