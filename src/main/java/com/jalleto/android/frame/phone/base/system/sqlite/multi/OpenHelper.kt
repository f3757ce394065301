/*
 * Opens multimedia.db in the app's SQLite folder through an SQLCipher helper and, on first
 * creation, hands the MultimediaInfo class to TableUtils to create its table.
 */
package com.jalleto.android.frame.phone.base.system.sqlite.multi

import android.content.Context
import com.jalleto.android.core.base.AppPath
import com.jalleto.android.core.sqlite.utils.TableUtils
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SdSQLiteOpenHelper

internal class OpenHelper
/**
 * @param context  上下文对象
 */
(context: Context) : SdSQLiteOpenHelper(context, AppPath.getAppSqliteFolder(context), NAME, null, VERSION) {

	override fun onCreate(db: SQLiteDatabase) {
		TableUtils.createTableIfNotExists(db, MultimediaInfo::class.java)
	}

	override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
	}

	companion object {

		/**
		 * Schema version given to the helper; onUpgrade is empty, so a higher version leaves
		 * existing tables unchanged.
		 */
		const val VERSION = 1
		const val NAME = "multimedia.db"
	}

}
