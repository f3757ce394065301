/*
 * Stores GPS monitoring records in the database opened by OpenHelper. Each operation is
 * synchronized on the DAO instance, so insert, delete and query calls never overlap.
 */
package com.jalleto.android.frame.phone.base.system.sqlite.gps

import android.content.Context

import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao

/**
 * GPS监控数据数据库操作实现接口
 */
class GpsMonitorDaoImpl(context: Context) : BaseSqliteDao(OpenHelper(context)), GpsMonitorDao {
    @Synchronized
    override fun insert(info: GpsMonitorInfo) {
        executeInsertBuilder(BuilderMaker.createInsertBuilder(info))
    }

    @Synchronized
    override fun delete(list: List<GpsMonitorInfo>) {
        // An empty list returns at once; otherwise each record gets its own delete, all inside one
        // transaction.
        if (list.isEmpty()) return
        // 删除缓存数据
        executeTransaction {
            for (info in list) {
                executeDeleteBuilder(BuilderMaker.createDeleteBuilder(info))
            }
        }
    }

    @Synchronized
    override fun query(username: String): List<GpsMonitorInfo> {
        // The argument is matched against the userid column, and at most the 50 newest rows come
        // back, newest first.
        return executeQuery(GpsMonitorInfo::class.java, "select * from t_patrol_monitor where userid = ? order by monitor_time desc limit 50", arrayOf(username))
    }
}
