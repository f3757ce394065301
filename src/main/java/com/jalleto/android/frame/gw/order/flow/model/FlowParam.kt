/*
 * Holds what one workflow start or step submission needs: process key, current task, the chosen
 * next node, its executors and an opinion. toJson flattens all of it into a JSONObject request
 * body. It reads taskId and taskName from node and the username of each user, joining usernames
 * with the private stringListToStr.
 */
package com.jalleto.android.frame.gw.order.flow.model

import android.text.TextUtils

import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

import org.json.JSONObject

class FlowParam {
    /**
     * 流程实例的标志key，决定启动什么流程
     */
    var flowKey: String
    /**
     * 当前任务id
     */
    var taskId: String
    /**
     * 流程下一步走到的节点
     */
    var node: FlowNodeInfo
    /**
     * 节点的执行人
     */
    var users: List<UserGeneralInfo>
    /**
     * 起草或执行流程的意见
     */
    var opinion: String

    /**
     * opinion defaults to an empty string, so toJson always writes an opinion key even when the
     * caller gives none.
     */
    constructor(flowKey: String, taskId: String, node: FlowNodeInfo, users: List<UserGeneralInfo>, opinion: String = "") {
        this.flowKey = flowKey
        this.taskId = taskId
        this.node = node
        this.users = users
        this.opinion = opinion
    }

    fun toJson(): JSONObject {
        val data = JSONObject()
        data.put("processKey", flowKey)
        data.put("taskId", taskId)
        data.put("opinion", opinion)
        data.put("chooseNode", node.taskId)//节点taskId
        // chooseName and chooseNodeName both carry node.taskName.
        data.put("chooseName", node.taskName)//节点名称
        data.put("chooseNodeName", node.taskName)//节点名称
        //传递的用户名集合用_分隔分组，该节点执行人拼接字符串用逗号分隔
        val nodeUserArray = arrayListOf<String>()
        val nodeUserGroup = arrayListOf<String>()
        users.forEach {
            nodeUserGroup.add(it.username ?: "")
        }
        // Only one group is ever built, so the "_" join on the next line yields that single group
        // unchanged: users alice and bob give "alice,bob".
        nodeUserArray.add(stringListToStr(nodeUserGroup, ","))
        data.put("chooseNodeUser", stringListToStr(nodeUserArray, "_"))

        //流转信息
        val formData = JSONObject()
        formData.put("toNode", node.taskName)
        // formData is sent as a JSON string, while form below is a nested object; both hold the
        // same toNode value.
        data.put("formData", formData.toString())
        val form = JSONObject()
        form.put("toNode", node.taskName)
        data.put("form", form)
        return data
    }

    /**
     * Decides whether to prefix the separator by checking if the result so far is empty: ["", "a"]
     * gives "a" while ["a", ""] gives "a,". An empty list gives "".
     */
    private fun stringListToStr(dataList: List<String>, separator: String): String {
        var str = ""
        dataList.forEach {
            when {
                TextUtils.isEmpty(str) -> str = it
                else -> str += (separator + it)
            }
        }
        return str
    }
}
