/*
 * Models one organisation unit with id, name, code and an optional parent unit, built directly,
 * from a Jackson JsonNode, or from org.json. Its JSON form holds only id, name and code, so toJson
 * never writes the parent and fromJson never restores it.
 */
package com.jalleto.android.frame.phone.base.system.request.user

import com.fasterxml.jackson.databind.JsonNode

import java.io.Serializable

import org.json.JSONObject

/**
 * Description : 用户信息（服务升级后）（机构）
 */
class Group : Serializable {
    //机构id
    var id: String
    //机构名称
    var name: String
    //机构编码
    var code: String
    //父机构
    var parent: Group? = null

    constructor(id: String, name: String, code: String, parent: Group? = null) {
        this.id = id
        this.name = name
        this.code = code
        this.parent = parent
    }

    constructor(node: JsonNode){
        // Reads groupId, groupName and groupCode; a missing or non-text node gives an empty
        // string, and parent stays null.
        id = node.get("groupId")?.textValue()?:""
        name = node.get("groupName")?.textValue()?:""
        code = node.get("groupCode")?.textValue()?:""
    }

    fun toJson(): String {
        val json = JSONObject()
        json.put("id", id)
        json.put("name", name)
        json.put("code", code)
        return json.toString()
    }

    companion object {

        fun fromJson(json: String) = fromJson(JSONObject(json))

        fun fromJson(json: JSONObject): Group {
            // A missing key gives an empty string rather than failing.
            val id = json.optString("id", "")
            val name = json.optString("name", "")
            val code = json.optString("code", "")
            return Group(id, name, code)
        }
    }
}
