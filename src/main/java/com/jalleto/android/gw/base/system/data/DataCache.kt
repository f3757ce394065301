/*
 * A string key-value cache whose implementations supply read, write and remove; the boolean and
 * recent-item list methods are built on the string methods. A list is stored as one JSON array
 * string under its key.
 */
package com.jalleto.android.gw.base.system.data

import org.json.JSONArray

/**
 * 数据缓存（键值对）
 */
interface DataCache {

    /** 读取，无值或已过期时返回 def */
    fun readStr(key: String, def: String? = null): String?

    /** 写入，value 为空时删除 */
    fun writeStr(key: String, value: String?)

    fun removeKey(key: String)

    /**
     * String.toBoolean is true only for "true" in any letter case, so any other stored text reads
     * as false.
     */
    fun readBoolean(key: String, def: Boolean): Boolean = readStr(key)?.toBoolean() ?: def

    fun writeBoolean(key: String, value: Boolean) = writeStr(key, value.toString())

    /** 读取列表（最新的在前），filter 不为空时只返回包含它的值，最多 max 条 */
    fun readStrList(key: String, filter: String?, max: Int): List<String> {
        val array = JSONArray(readStr(key) ?: return emptyList())
        val list = ArrayList<String>()
        for (i in 0 until array.length()) {
            val item = array.optString(i)
            if (filter.isNullOrEmpty() || item.contains(filter)) list.add(item)
            if (list.size >= max) break
        }
        return list
    }

    /** 向列表头部加入一个值，已有的相同值会被移除 */
    fun writeStrList(key: String, value: String) {
        // Example: with ["b","a"] stored, writing "a" gives ["a","b"].
        val old = readStrList(key, null, Int.MAX_VALUE).filter { it != value }
        writeStr(key, JSONArray(listOf(value) + old).toString())
    }
}
