/*
 * Opens the SQLCipher-backed business database file in the app's SQLite folder and creates the
 * T_PATROL_MONITOR table from PatrolMonitorInfo's annotations.
 */
package com.jalleto.android.frame.phone.common.dao;

import android.content.Context;
import android.database.SQLException;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.sqlite.utils.TableUtils;
import com.jalleto.android.frame.phone.common.bean.PatrolMonitorInfo;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SdSQLiteOpenHelper;

/**
 * 创建业务表
 */
public class CommonBusinessSqliteHelper extends SdSQLiteOpenHelper {

    public final static String BUSINESS_DB_NAME = "common_business.db";
    /**
     * Raising this makes onUpgrade drop and recreate the table, discarding all stored track
     * points.
     */
    private final static int VERSION = 1;


    CommonBusinessSqliteHelper(Context context) {
        super(context, AppPath.getAppSqliteFolder(context), BUSINESS_DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A SQLException is only printed, so a failed create leaves the database without the table
        // instead of failing the open.
        try {
            TableUtils.createTableIfNotExists(db, PatrolMonitorInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(db, PatrolMonitorInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs even if the drop failed; createTableIfNotExists then leaves an existing table in
        // place.
        onCreate(db);
    }
}
