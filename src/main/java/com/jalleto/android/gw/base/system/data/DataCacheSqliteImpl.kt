/*
 * Keeps the cache in the T_DATA_CACHE table, opened through DataCacheSqliteOpenHelper, with one
 * row per key holding its value and write time. A read removes a row older than
 * DataCacheUtils.outdatedDuration and returns the default.
 */
package com.jalleto.android.gw.base.system.data

/**
 * 数据缓存（数据库存储：cache.db）
 */
class DataCacheSqliteImpl : DataCache {

    private val helper = DataCacheSqliteOpenHelper()

    @Synchronized
    override fun readStr(key: String, def: String?): String? {
        helper.writableDatabase.rawQuery("SELECT CACHE_VALUE, CACHE_TIME FROM T_DATA_CACHE WHERE CACHE_KEY = ?", arrayOf(key)).use {
            if (!it.moveToFirst()) return def
            if (System.currentTimeMillis() - it.getLong(1) > DataCacheUtils.outdatedDuration) {
                removeKey(key)
                return def
            }
            return it.getString(0) ?: def
        }
    }

    @Synchronized
    override fun writeStr(key: String, value: String?) {
        if (value == null) return removeKey(key)
        // REPLACE overwrites a row that clashes on a unique key, so rewriting a key also resets
        // its time.
        helper.writableDatabase.execSQL("REPLACE INTO T_DATA_CACHE (CACHE_KEY, CACHE_VALUE, CACHE_TIME) VALUES (?, ?, ?)",
            arrayOf<Any>(key, value, System.currentTimeMillis()))
    }

    @Synchronized
    override fun removeKey(key: String) {
        helper.writableDatabase.execSQL("DELETE FROM T_DATA_CACHE WHERE CACHE_KEY = ?", arrayOf<Any>(key))
    }
}
