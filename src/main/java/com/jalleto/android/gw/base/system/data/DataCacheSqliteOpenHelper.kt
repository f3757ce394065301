/*
 * Opens the SQLCipher database cache.db at schema version 1 in the app context and keeps one table
 * mapped from DataCacheInfo.
 */
package com.jalleto.android.gw.base.system.data

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.sqlite.utils.TableUtils
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteOpenHelper

/**
 * sqlcipher 数据库
 */

class DataCacheSqliteOpenHelper constructor() : SQLiteOpenHelper(AppData.getContext(), "cache.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase?) {
        TableUtils.createTableIfNotExists(db, DataCacheInfo::class.java)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table and recreates it, so cached rows are discarded rather
        // than migrated.
        TableUtils.dropTable(db, DataCacheInfo::class.java)
        onCreate(db)
    }
}
