/*
 * Uses the same DataCacheInfo table and the same drop-and-recreate upgrade as the app-storage
 * helper, but passes the caller's folder to SdSQLiteOpenHelper together with the name cache.db.
 */
package com.jalleto.android.gw.base.system.data

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.sqlite.utils.TableUtils
import java.io.File
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SdSQLiteOpenHelper

/**
 * sd sqlcipher 数据库
 */

class SdDataCacheSqliteOpenHelper constructor(folder: File) : SdSQLiteOpenHelper(AppData.getContext(), folder, "cache.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase?) {
        TableUtils.createTableIfNotExists(db, DataCacheInfo::class.java)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        TableUtils.dropTable(db, DataCacheInfo::class.java)
        onCreate(db)
    }
}
