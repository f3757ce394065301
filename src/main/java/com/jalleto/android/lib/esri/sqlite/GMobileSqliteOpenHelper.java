/*
 * Opens a named database in the folder returned by AppPath.getAppSqliteFolder through SQLCipher's
 * SdSQLiteOpenHelper, defaulting to version 1; the create and upgrade hooks are empty, so no
 * tables are built here.
 */
package com.jalleto.android.lib.esri.sqlite;

import android.content.Context;

import com.jalleto.android.core.base.AppPath;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SdSQLiteOpenHelper;

class GMobileSqliteOpenHelper extends SdSQLiteOpenHelper {
    private static final int VERSION = 1;

    GMobileSqliteOpenHelper(Context context, String dbName) {
        this(context, dbName, VERSION);
    }

    GMobileSqliteOpenHelper(Context context, String dbName, int dbVersion) {
        super(context, AppPath.getAppSqliteFolder(context), dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
