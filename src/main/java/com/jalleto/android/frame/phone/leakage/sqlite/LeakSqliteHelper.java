/*
 * Creates and upgrades leak.db, an encrypted SQLite file in the app's sqlite folder. onCreate
 * builds three tables from their annotated bean classes. onUpgrade drops two of them and calls
 * onCreate again. Any change to VERSION therefore clears leak records and old multimedia rows,
 * while sign status rows are kept.
 */
package com.jalleto.android.frame.phone.leakage.sqlite;

import android.content.Context;
import android.database.SQLException;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.sqlite.utils.TableUtils;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.leakage.bean.LeakRecordInfo;
import com.jalleto.android.frame.phone.leakage.bean.SignStatusInfo;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SdSQLiteOpenHelper;

public class LeakSqliteHelper extends SdSQLiteOpenHelper {
    public static final String BUSINESS_DB_NAME = "leak.db";
    /**
     * Raising this number makes onUpgrade run on existing installs.
     */
    private static final int VERSION = 9;

    LeakSqliteHelper(Context context) {
        // The database file leak.db lives in the app's sqlite folder and is opened through the
        // SQLCipher helper.
        super(context, AppPath.getAppSqliteFolder(context), BUSINESS_DB_NAME, null, VERSION);
    }

    /**
     * Each table is created in its own try, so a failure on one still lets the others be created.
     * "If not exists" lets onUpgrade reuse this method without touching the SignStatusInfo table.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            TableUtils.createTableIfNotExists(database, LeakRecordInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.createTableIfNotExists(database, MultimediaInfoOld.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.createTableIfNotExists(database, SignStatusInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same path runs for any version jump, for example 8 to 9 or 3 to 9. SignStatusInfo is not
     * dropped, so its rows and old layout survive. The two dropped tables come back empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(database, LeakRecordInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.dropTable(database, MultimediaInfoOld.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Must run after the drops so the tables are rebuilt with the current class layout.
        onCreate(database);
    }
}
