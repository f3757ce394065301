/*
 * Opens gps.db in the app's sqlite folder through an SQLCipher open helper at schema version 2,
 * and creates the GPS monitoring table when the database is new.
 */
package com.jalleto.android.frame.phone.base.system.sqlite.gps

import android.content.Context

import com.jalleto.android.core.base.AppPath
import com.jalleto.android.core.sqlite.utils.TableUtils

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SdSQLiteOpenHelper

/**
 * GPS监控数据数据库版本管理
 */
internal class OpenHelper(context: Context) : SdSQLiteOpenHelper(context, AppPath.getAppSqliteFolder(context), NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // 创建GPS监控数据表
        TableUtils.createTableIfNotExists(db, GpsMonitorInfo::class.java)
    }

    /**
     * Upgrades leave the schema untouched, so an older database file keeps whatever table it
     * already has.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    companion object {
        const val NAME = "gps.db"
        const val VERSION = 2
    }
}
