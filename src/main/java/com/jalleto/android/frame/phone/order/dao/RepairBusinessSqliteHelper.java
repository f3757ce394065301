/*
 * Opens repair_table.db, version 2, in the app's SQLite folder through the sqlcipher-based
 * SdSQLiteOpenHelper, and creates the four repair tables from their annotated bean classes.
 */
package com.jalleto.android.frame.phone.order.dao;

import android.content.Context;
import android.database.SQLException;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.sqlite.utils.TableUtils;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.order.bean.RecordRepair;
import com.jalleto.android.frame.phone.order.bean.RepairHFJl;
import com.jalleto.android.frame.phone.order.bean.RepairReplyInfo;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SdSQLiteOpenHelper;

/**
 * 报修业务SQLite数据库辅助类
 *
 */
public class RepairBusinessSqliteHelper extends SdSQLiteOpenHelper {
	/** 数据库名 */
	public static final String BUSINESS_DB_NAME = "repair_table.db";
	/** 数据库版本号 */
	private static final int VERSION = 2;

	/**
	 * Package-private, so only classes in this package, such as OrderDao, can construct the
	 * helper.
	 */
	RepairBusinessSqliteHelper(Context context) {
		super(context, AppPath.getAppSqliteFolder(context), BUSINESS_DB_NAME, null, VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table gets its own try block so that an SQLException on one is printed and the
		// remaining tables are still attempted.
		try {
			TableUtils.createTableIfNotExists(db, MultimediaInfoOld.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.createTableIfNotExists(db, RepairReplyInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.createTableIfNotExists(db, RepairHFJl.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.createTableIfNotExists(db, RecordRepair.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Any version change drops all four tables and recreates them through onCreate, whatever the
	 * old and new version numbers are. Stored repair rows do not survive an upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(db, MultimediaInfoOld.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.dropTable(db, RepairReplyInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.dropTable(db, RepairHFJl.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			TableUtils.dropTable(db, RecordRepair.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		onCreate(db);
	}

}
