/*
 * Holds a server timestamp with the local time taken beside it, and round-trips both through a
 * JSON string under the keys serverTime and localeTime.
 */
package com.jalleto.android.gw.base.system

import org.json.JSONObject

/**
 * @ClassName ServerTimeInfo
 * @Description 时间详情
 */
internal class ServerTimeInfo(var serverTime: Long, var localeTime: Long) {

    fun toJson(): String {
        val json = JSONObject()
        json.put("serverTime", serverTime)
        json.put("localeTime", localeTime)
        return json.toString()
    }

    companion object {
        /**
         * A missing key reads as 0 through optLong; malformed JSON throws JSONException.
         */
        fun fromJson(json: String): ServerTimeInfo {
            val jsonObject = JSONObject(json)
            return ServerTimeInfo(
                jsonObject.optLong("serverTime"),
                jsonObject.optLong("localeTime")
            )
        }
    }
}
