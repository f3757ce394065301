/*
 * Maps one scoring item id and its base score to a row of table T_ORDER_ITEM_BASE through the
 * AField and ATable annotations. The companion converts lists of these to and from a JSON array
 * whose objects use the keys "item" and "base". getBaseScore renders the score through the shared
 * df formatter.
 */
package com.jalleto.android.frame.phone.order.bean

import com.jalleto.android.core.sqlite.annotation.AField
import com.jalleto.android.core.sqlite.annotation.ATable

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 实体类——符合类型下评分项基准分比例
 */
@ATable(tableName = "T_ORDER_ITEM_BASE")
class OrderItemBaseInfo(
        //评分项id
        @AField(fieldName = "ITEM") var item: String?,
        //评分项基准得分
        @AField(fieldName = "BASE") var base: Double) {

    companion object {
        fun fromJson(jsonArr: JSONArray): List<OrderItemBaseInfo> {
            val dataList = mutableListOf<OrderItemBaseInfo>()
            val length = jsonArr.length()
            for (i in 0 until length) {
                val jsonObject = jsonArr.optJSONObject(i)
                // org.json's optString gives "" when "item" is missing, and optDouble gives NaN
                // when "base" is missing or is not numeric.
                val baseInfo = OrderItemBaseInfo(item = jsonObject.optString("item"),
                        base = jsonObject.optDouble("base"))
                dataList.add(baseInfo)
            }
            return dataList
        }

        @Throws(JSONException::class)
        fun toJson(dataList: List<OrderItemBaseInfo>): JSONArray {
            val jsonArr = JSONArray()
            for (data in dataList) {
                val jsonObject = JSONObject()
                jsonObject.put("item", data.item)
                jsonObject.put("base", data.base)
                jsonArr.put(jsonObject)
            }
            return jsonArr
        }
    }

    fun getBaseScore(): String {
        // Up to eight decimals are kept and trailing zeros are dropped, so 85.0 becomes "85" and
        // 0.125 stays "0.125".
        return df.format(base)
    }

}
