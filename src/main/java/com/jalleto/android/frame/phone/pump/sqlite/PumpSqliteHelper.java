/*
 * Opens the pump.db database through the SQLCipher-based SdSQLiteOpenHelper in the app's SQLite
 * folder and defines its schema. onCreate makes the tables for records, plans, device points,
 * patrol feature ids, areas, lines and multimedia. onUpgrade drops all seven and calls onCreate
 * again. PumpDao constructs this helper and performs every read and write on the tables it
 * creates.
 */
package com.jalleto.android.frame.phone.pump.sqlite;

import android.content.Context;
import android.database.SQLException;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.sqlite.utils.TableUtils;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.patrol.bean.PatrolAreaInfo;
import com.jalleto.android.frame.phone.pump.bean.PatrolFeatidInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolLineInfo;
import com.jalleto.android.frame.phone.pump.bean.PumpEqpInfo;
import com.jalleto.android.frame.phone.pump.bean.PumpRecord;
import com.jalleto.android.frame.phone.pump.bean.PumpTask;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SdSQLiteOpenHelper;

/**
 * 消火栓业务用数据库
 * 
 */
public class PumpSqliteHelper extends SdSQLiteOpenHelper {
	public static final String BUSINESS_DB_NAME = "pump.db";// 数据库名称
	/**
	 * Raising this number makes onUpgrade run on the next open, which erases every stored row in
	 * this database.
	 */
	private static final int VERSION = 2;// 数据库版本号

	/**
	 * 数据库帮助类实例化
	 * 
	 * @param context
	 */
	PumpSqliteHelper(Context context) {
		// The constructor is package-private, so only classes in this package, such as PumpDao,
		// can open the database.
		super(context, AppPath.getAppSqliteFolder(context), BUSINESS_DB_NAME, null, VERSION);
	}

	/**
	 * 数据库建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table has its own try block, so an SQLException while creating one is printed and
		// the remaining tables are still created.
		try {
			TableUtils.createTableIfNotExists(db, PumpRecord.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.createTableIfNotExists(db, PumpTask.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.createTableIfNotExists(db, PumpEqpInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.createTableIfNotExists(db, PatrolFeatidInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.createTableIfNotExists(db, PatrolAreaInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.createTableIfNotExists(db, PatrolLineInfo.class);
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
		// No data is migrated: every table is dropped regardless of oldVersion and newVersion, and
		// a failed drop is only printed before the next one is tried.
		try {
			TableUtils.dropTable(db, PumpRecord.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.dropTable(db, PumpTask.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.dropTable(db, PumpEqpInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.dropTable(db, PatrolFeatidInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.dropTable(db, PatrolLineInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.dropTable(db, PatrolAreaInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.dropTable(db, MultimediaInfoOld.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Recreating after the drops brings back empty tables at the current version.
		onCreate(db);
	}

}
