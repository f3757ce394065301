/*
 * Opens pump_tmp.db in the app's SQLite folder with only two tables, records and multimedia.
 * onCreate makes them, and onUpgrade drops both and recreates them, so a version change clears all
 * stored rows.
 */
package com.jalleto.android.frame.phone.pump.sqlite;

import android.content.Context;
import android.database.SQLException;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.sqlite.utils.TableUtils;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.pump.bean.PumpRecord;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SdSQLiteOpenHelper;

/**
 * 消火栓附表数据库
 * 
 */
public class PumpTempSqliteHelper extends SdSQLiteOpenHelper {
	public static final String BUSINESS_DB_NAME = "pump_tmp.db";// 数据库名称
	/**
	 * This version is kept apart from pump.db's, so raising it wipes only this file's tables.
	 */
	private static final int VERSION = 4;// 数据库版本号

	/**
	 * 数据库帮助类实例化
	 * 
	 * @param context
	 */
	PumpTempSqliteHelper(Context context) {
		super(context, AppPath.getAppSqliteFolder(context), BUSINESS_DB_NAME, null, VERSION);
	}

	/**
	 * 数据库建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each create has its own try block, so an SQLException from one table is printed and the
		// other table is still created.
		try {
			TableUtils.createTableIfNotExists(db, PumpRecord.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.createTableIfNotExists(db, MultimediaInfoOld.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 直接删表 重新建表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(db, PumpRecord.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.dropTable(db, MultimediaInfoOld.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		onCreate(db);
	}

}
