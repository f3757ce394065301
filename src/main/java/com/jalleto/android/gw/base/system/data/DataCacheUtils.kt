/*
 * Holds two lazily created cache singletons, one file-backed and one SQLite-backed. Each is built
 * on first request under a lock on this object, with a second null check so concurrent first
 * callers share one instance.
 */
package com.jalleto.android.gw.base.system.data

/**
 * 数据缓存帮助类
 */

object DataCacheUtils {

    /**
     * Milliseconds in 180 days: 86,400,000 × 180 = 15,552,000,000, which exceeds Int range, hence
     * the Long literal.
     */
    internal var outdatedDuration = 24 * 60 * 60 * 1000L * 180// 数据缓存过期日期，180天

    private var cacheF: DataCache? = null
    private var cacheS: DataCache? = null

    fun getFileCache(): DataCache {
        if (cacheF == null) {
            synchronized(this) {
                if (cacheF == null) {
                    cacheF = DataCacheFileImpl()
                }
            }
        }
        return cacheF!!
    }

    val sqliteCache: DataCache
        /**
         * Without the rename, the getter's JVM name would clash with the explicit getSqliteCache()
         * function below.
         */
        @JvmName("sqliteCache") get() = getSqliteCache()

    fun getSqliteCache(): DataCache {
        if (cacheS == null) {
            synchronized(this) {
                if (cacheS == null) {
                    cacheS = DataCacheSqliteImpl()
                }
            }
        }
        return cacheS!!
    }
}
