/*
 * Records one processed step of a workflow document: node, assignee, start and end time,
 * attachment flag and button list. It converts between a Jackson JsonNode, org.json objects and
 * back. The JsonNode constructor and formJson read the same keys, and the instance and companion
 * toJson write them. table is serialised through tableRules, one FlowTableInfo.toJson per entry.
 * formJsonArray maps each array element through formJson, so a list written by the companion
 * toJson can be read back.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

/**
 * 流程单据的关键字段类
 * 用于获取和保存单据的办理进度信息
 */
class HistoryTaskInfo : Serializable {
    var id: String? = null
    var name: String? = null
    /*审核人*/
    var assignee: String? = null
    /*开始时间*/
    var startTime: String? = null
    /*结束时间*/
    var endTime: String? = null
    /*是否允许上传附件*/
    var attach: Boolean
    /*当前节点操作按钮*/
    var table: List<FlowTableInfo>


    constructor (id: String?, name: String?, assignee: String?, startTime: String?, endTime: String?, attach: Boolean, table: List<FlowTableInfo>) {
        this.id = id
        this.name = name
        this.assignee = assignee
        this.startTime = startTime
        this.endTime = endTime
        this.attach = attach
        this.table = table
    }

    constructor(node: JsonNode) {
        this.id = node.get("id")?.textValue()
        this.name = node.get("name")?.textValue()//节点名称
        this.assignee = node.get("assignee")?.textValue()//审核人
        this.startTime = node.get("startTime")?.textValue()//开始时间
        this.endTime = node.get("endTime")?.textValue()//结束时间
        // A missing attach defaults to "0", so only "1" yields true.
        this.attach = when (node.get("attach")?.textValue() ?: "0") {
            "1" -> true
            else -> false
        }
        this.table = (node.get("table") as? ArrayNode)?.map { FlowTableInfo(it) } ?: arrayListOf()
    }

    /**
     * Rebuilt on every read, so later changes to table show up; an empty table gives an empty
     * array.
     */
    val tableRules: JSONArray get() {
        val tableRules = JSONArray()
        table.run {
            this.forEach {
                tableRules.put(it.toJson())
            }
        }
        return tableRules
    }

    fun toJson(): JSONObject {
        val data = JSONObject()
        data.put("id", this.id)
        data.put("name", this.name)//节点名字字段
        data.put("assignee", this.assignee)
        data.put("startTime", this.startTime)
        data.put("endTime", this.endTime)
        // false is written as null, which JSONObject.put treats as removing the key. formJson then
        // reads the absent attach as "" and restores false, so the flag round-trips.
        data.put("attach", when (this.attach) {
            true -> "1"
            else -> null
        })
        data.put("table", this.tableRules)
        return data
    }

    companion object {
        fun toJson(historyList: List<HistoryTaskInfo>): JSONArray {
            val tableRules = JSONArray()
            historyList.forEach {
                tableRules.put(it.toJson())
            }
            return tableRules
        }

        fun formJson(jsonObject: JSONObject): HistoryTaskInfo {
            // optString turns absent keys into empty strings, so a record read back here has ""
            // where the JsonNode constructor would give null.
            val id = jsonObject.optString("id")
            val name = jsonObject.optString("name")//节点名称
            val assignee = jsonObject.optString("assignee")//审核人
            val startTime = jsonObject.optString("startTime")//开始时间
            val endTime = jsonObject.optString("endTime")//结束时间
            val attach = when (jsonObject.optString("attach")) {
                "1" -> true
                else -> false
            }
            val table = ArrayList<FlowTableInfo>()
            // get requires the table key, which toJson always writes. The cast gives null only for
            // a non-array value, leaving the list empty.
            val tableArray = jsonObject.get("table") as? JSONArray
            tableArray?.let {
                for (i in 0 until it.length()) {
                    val tableObj = it.optJSONObject(i)
                    table.add(FlowTableInfo(tableObj))
                }
            }
            return HistoryTaskInfo(id, name, assignee, startTime, endTime, attach, table)
        }

        fun formJsonArray(jsonArray: JSONArray): List<HistoryTaskInfo> {
            val historyTasks = ArrayList<HistoryTaskInfo>()
            for (i in 0 until jsonArray.length()) {
                val tableObj = jsonArray.optJSONObject(i)
                historyTasks.add(formJson(tableObj))
            }
            return historyTasks
        }
    }
}
