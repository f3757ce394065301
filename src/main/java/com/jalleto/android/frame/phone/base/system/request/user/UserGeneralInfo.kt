/*
 * Summary of a user for people selection. It is read from Jackson JsonNode responses and carried
 * between screens as an org.json array. The JsonNode constructor accepts two key names per
 * property and takes the first one with non-empty text, e.g. groupId before branchId. toJson and
 * fromJson write and read the same five keys, so a list survives the round trip, and null values
 * come back as null.
 */
package com.jalleto.android.frame.phone.base.system.request.user

import com.fasterxml.jackson.databind.JsonNode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Description : 用户概要信息（人员选择），以json在页面间传递
 */
class UserGeneralInfo(
    //所在机构id
    var branchId: String?,
    //所在机构名称
    var branchName: String?,
    //登录名
    var username: String?,
    //真实姓名
    var realName: String?
) {
    //联系电话
    var mobileTel: String? = null

    /**
     * username falls back to LOGINNAME and realName to USERNAME. A node with only USERNAME
     * therefore fills realName, not username.
     */
    constructor(node: JsonNode) : this(
        text(node, "groupId", "branchId"), text(node, "groupName", "branchName"),
        text(node, "username", "LOGINNAME"), text(node, "realName", "USERNAME")
    ) {
        mobileTel = text(node, "mobile", "mobileTel")
    }

    companion object {

        /** 取第一个有值的字段 */
        private fun text(node: JsonNode, vararg keys: String): String? {
            for (key in keys) {
                val value = node.get(key)
                // A key that is missing, JSON null or empty text is skipped. If every key fails,
                // the result is null.
                if (value != null && !value.isNull && value.asText().isNotEmpty()) return value.asText()
            }
            return null
        }

        fun toJson(list: List<UserGeneralInfo>): JSONArray {
            val array = JSONArray()
            for (info in list) {
                val json = JSONObject()
                json.put("branchId", info.branchId)
                json.put("branchName", info.branchName)
                json.put("username", info.username)
                json.put("realName", info.realName)
                json.put("mobileTel", info.mobileTel)
                array.put(json)
            }
            return array
        }

        fun fromJson(array: JSONArray): List<UserGeneralInfo> {
            val list = ArrayList<UserGeneralInfo>()
            for (i in 0 until array.length()) {
                // Array entries that are not JSON objects are skipped, so the result can be
                // shorter than the array.
                val json = array.optJSONObject(i) ?: continue
                val info = UserGeneralInfo(opt(json, "branchId"), opt(json, "branchName"),
                        opt(json, "username"), opt(json, "realName"))
                info.mobileTel = opt(json, "mobileTel")
                list.add(info)
            }
            return list
        }

        /**
         * isNull is true both for a missing key and for JSON null, so each reads back as null
         * rather than as text.
         */
        private fun opt(json: JSONObject, key: String): String? = if (json.isNull(key)) null else json.optString(key)
    }
}
