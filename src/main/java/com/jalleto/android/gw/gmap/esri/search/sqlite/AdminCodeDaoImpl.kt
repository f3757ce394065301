/*
 * Looks up an administrative division code by city name in a local SQLite file, which is opened
 * read-only for each call and closed afterwards; a missing file yields null.
 */
package com.jalleto.android.gw.gmap.esri.search.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.jalleto.android.core.base.AppPath
import java.io.File

/**
 * 城市行政区划代码库（sqlite目录下的admin_code.db，表ADMIN_CODE(NAME, CODE)）
 */
class AdminCodeDaoImpl(private val context: Context) {

    /** 行政区划 */
    class AdminCode(val name: String, val code: String)

    /**
     * 按城市名查代码：先全名匹配，再去掉“市”后前缀匹配；库不存在或没有时返回null
     */
    fun queryAdminCode(city: String): AdminCode? {
        val file = File(AppPath.getAppSqliteFolder(context), DB_NAME)
        if (!file.exists()) return null
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            val short = city.removeSuffix("市")
            // Exact name matches sort first, then the shortest prefix match. For 杭州市, a row named
            // 杭州市 wins; otherwise the shortest name starting with 杭州 is returned. An empty city
            // matches every row.
            db.rawQuery("SELECT NAME, CODE FROM ADMIN_CODE WHERE NAME = ? OR NAME LIKE ? ORDER BY NAME = ? DESC, LENGTH(NAME) LIMIT 1",
                    arrayOf(city, "$short%", city)).use { cursor ->
                return if (cursor.moveToFirst()) AdminCode(cursor.getString(0), cursor.getString(1)) else null
            }
        }
    }

    companion object {
        const val DB_NAME = "admin_code.db"
    }
}
