/*
 * Opens version.db in the app's sqlite folder and builds its one table from the VersionInfo class.
 * Creation makes the table only if it is absent. An upgrade drops the table and creates it again,
 * so stored rows do not survive a version change.
 */
package com.jalleto.android.frame.phone.dao;

import android.content.Context;
import android.database.SQLException;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.sqlite.utils.TableUtils;
import com.jalleto.android.frame.phone.home.VersionInfo;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SdSQLiteOpenHelper;

public class VersionSqliteHelper extends SdSQLiteOpenHelper {

    public static final String BUSINESS_DB_NAME = "version.db";
    // 数据库版本号
    private static final int VERSION = 1;

    /**
     * Package-private, so only code in this package, such as VersionDao, can open the database
     * through this helper.
     */
    VersionSqliteHelper(Context context) {
        super(context, AppPath.getAppSqliteFolder(context), BUSINESS_DB_NAME,
                null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            TableUtils.createTableIfNotExists(sqLiteDatabase, VersionInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            // A failed drop is only logged. onCreate still runs and, since it creates the table
            // only if absent, leaves the existing table in place.
            TableUtils.dropTable(sqLiteDatabase, VersionInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        onCreate(sqLiteDatabase);
    }
}
