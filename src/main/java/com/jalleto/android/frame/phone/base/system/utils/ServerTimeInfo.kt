/*
 * Holds a server time together with the local time recorded with it, and turns the pair into a
 * JSON string and back.
 */
package com.jalleto.android.frame.phone.base.system.utils

import org.json.JSONException
import org.json.JSONObject

/**
 * 服务器时间保存实体类
 */
internal class ServerTimeInfo(
    /**
     * 服务器时间
     */
    var serverTime: Long,
    /**
     * 本地时间<br></br>
     * 以本地为准，判断用户是否修改过本地时间<br></br>
     * 修改过的话，就无法使用服务器时间进行确定了
     */
    var localeTime: Long
) {
    /**
     * 将实例中的数据保存成json字符串
     *
     * @return json字符串
     */
    @Throws(JSONException::class)
    fun toJson(): String {
        // Writes keys "serverTime" and "localeTime", which are the same keys fromJson reads.
        val obj = JSONObject()
        obj.put("serverTime", serverTime)
        obj.put("localeTime", localeTime)
        return obj.toString()
    }

    companion object {
        /**
         * 将json字符串解析成实例对象
         *
         * @param json json字符串
         * @return 实例
         */
        @Throws(JSONException::class)
        fun fromJson(json: String): ServerTimeInfo {
            // Malformed JSON throws JSONException; missing or non-numeric keys become 0 through
            // optLong. Example: {"serverTime":5} gives serverTime 5 and localeTime 0.
            val obj = JSONObject(json)
            return ServerTimeInfo(
                obj.optLong("serverTime"),
                obj.optLong("localeTime")
            )
        }
    }

}
