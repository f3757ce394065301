/*
 * Table mapping for cache rows: the key as the id column, the value, and the save time in
 * milliseconds; the column names match DataCacheSqliteImpl's SQL.
 */
package com.jalleto.android.gw.base.system.data

import com.jalleto.android.core.sqlite.annotation.AField
import com.jalleto.android.core.sqlite.annotation.ATable

/**
 * 数据缓存表
 */
@ATable(tableName = "T_DATA_CACHE")
class DataCacheInfo {
    @AField(fieldName = "CACHE_KEY", id = true)
    var key: String? = null

    @AField(fieldName = "CACHE_VALUE")
    var value: String? = null

    @AField(fieldName = "CACHE_TIME")
    var time: Long = 0
}
