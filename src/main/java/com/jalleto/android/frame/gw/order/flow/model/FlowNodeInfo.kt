/*
 * Models one flow node with its task id, name, type, candidate users and exclusive flag, and
 * converts it between Jackson nodes and org.json objects and arrays. The Jackson constructor reads
 * server data. fromJson and toJson form a pair over org.json using the keys taskId, taskName,
 * nodeType, exclusive and extObj, so a list written by toJsonArr can be read back by fromJsonArr.
 */
package com.jalleto.android.frame.gw.order.flow.model

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo

import org.json.JSONArray
import org.json.JSONObject

class FlowNodeInfo(
    var taskId: String?,
    var taskName: String?,
    var nodeType: String?,
    var userList: ArrayList<UserGeneralInfo>,
    var exclusive: Boolean
) {

    /**
     * A null node gives a null id, name and type, no users and exclusive true; taskId falls back
     * to id and taskName to name, so {"id":"t1","name":"A"} gives taskId t1 and taskName A.
     */
    constructor(node: JsonNode?) : this(
        node?.get("taskId")?.textValue() ?: node?.get("id")?.textValue(),
        node?.get("taskName")?.textValue() ?: node?.get("name")?.textValue(),
        node?.get("nodeType")?.textValue(),
        ArrayList<UserGeneralInfo>().apply {
            (node?.get("extObj") as? ArrayNode)?.forEach {
                // Each extObj entry becomes a user with only account and fullname set; this
                // constructor reads the lowercase key fullname.
                add(
                    UserGeneralInfo(
                        null,
                        null,
                        it.get("account")?.textValue(),
                        it.get("fullname")?.textValue()
                    )
                )
            }
        },
        node?.get("exclusive")?.booleanValue() ?: true
    )

    /**
     * 仅知节点名称与类型的节点（无taskId，无执行人）
     */
    constructor(taskName: String?, nodeType: String?) : this(null, taskName, nodeType, ArrayList(), true)

    companion object {
        /**
         * json array -> list
         */
        fun fromJsonArr(jsonArr: JSONArray): List<FlowNodeInfo> {
            val dataList = ArrayList<FlowNodeInfo>()
            // Entries keep their array order, and the list gets exactly length elements.
            val length = jsonArr.length()
            for (i in 0 until length) {
                val node = jsonArr.optJSONObject(i)
                dataList.add(fromJson(node))
            }
            return dataList
        }

        /**
         * list -> json array
         */
        fun toJsonArr(dataList: List<FlowNodeInfo>): JSONArray {
            val jsonArr = JSONArray()
            for (node in dataList) {
                jsonArr.put(toJson(node))
            }
            return jsonArr
        }

        fun fromJson(json: JSONObject): FlowNodeInfo {
            // optString yields an empty string for a missing key, so a node whose taskId is null,
            // written by toJson (a null value leaves no key), comes back with an empty taskId, not
            // null.
            val taskId = json.optString("taskId")
            val taskName = json.optString("taskName")
            val nodeType = json.optString("nodeType")
            val userList = ArrayList<UserGeneralInfo>()
            json.optJSONArray("extObj")?.let {
                for (i in 0 until it.length()) {
                    val user = it.optJSONObject(i)
                    // Reads fullName, the key toJson writes, unlike the fullname key read by the
                    // Jackson constructor.
                    userList.add(
                        UserGeneralInfo(
                            null,
                            null,
                            user.optString("account"),
                            user.optString("fullName")
                        )
                    )
                }
            }
            // Defaults to true, as the other constructors do.
            val exclusive = json.optBoolean("exclusive", true)
            return FlowNodeInfo(taskId, taskName, nodeType, userList, exclusive)
        }

        fun toJson(node: FlowNodeInfo): JSONObject {
            val json = JSONObject()
            json.put("taskId", node.taskId)
            json.put("taskName", node.taskName)
            json.put("nodeType", node.nodeType)
            json.put("exclusive", node.exclusive)
            val userArr = JSONArray()
            node.userList.forEach {
                val user = JSONObject()
                // username and realName are written under account and fullName, the keys fromJson
                // reads back.
                user.put("account", it.username)
                user.put("fullName", it.realName)
                userArr.put(user)
            }
            // extObj is always written, as an empty array when there are no users.
            json.put("extObj", userArr)
            return json
        }

    }
}
