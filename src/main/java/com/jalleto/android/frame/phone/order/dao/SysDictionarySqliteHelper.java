/*
 * Opens sys_table.db in the app's sqlite folder. It only ensures the dictionary table exists and
 * never changes the schema.
 */
package com.jalleto.android.frame.phone.order.dao;

import android.content.Context;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.sqlite.utils.TableUtils;
import com.jalleto.android.frame.phone.order.bean.MappingCodeInfo;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SdSQLiteOpenHelper;

/**
 * 系统字典SQLite数据库辅助类：库文件为启动时由assets复制的sys_table.db（见GMobileConfigUtils），含表SYS_MAPPINGCODE
 */
class SysDictionarySqliteHelper extends SdSQLiteOpenHelper {
    /** 数据库名 */
    static final String DB_NAME = "sys_table.db";
    private static final int VERSION = 1;

    /**
     * Same folder lookup as the other helpers, so the copied file is found at the path this helper
     * opens.
     */
    SysDictionarySqliteHelper(Context context) {
        super(context, AppPath.getAppSqliteFolder(context), DB_NAME, null, VERSION);
    }

    /**
     * 复制来的库已有字典表；未复制时建空表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // "If not exists" leaves a table that is already there, with its rows, untouched.
        TableUtils.createTableIfNotExists(db, MappingCodeInfo.class);
    }

    /**
     * Left empty, so raising VERSION changes no table or data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
