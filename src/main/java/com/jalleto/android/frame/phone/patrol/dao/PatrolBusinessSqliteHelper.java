/*
 * Opens the patrol SQLite database in the app's SQLite folder, which holds a single table built
 * from SignStatusInfo. onCreate makes the table when it is missing. onUpgrade drops the table and
 * makes it again, so a version change resets the stored sign statuses.
 */
package com.jalleto.android.frame.phone.patrol.dao;

import android.content.Context;
import android.database.SQLException;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.sqlite.utils.TableUtils;
import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SdSQLiteOpenHelper;

/**
 * <p/>
 * 巡查巡检数据库配置
 */
public class PatrolBusinessSqliteHelper  extends SdSQLiteOpenHelper {
    /**
     * 数据库名称
     */
    public static final String BUSINESS_DB_NAME = "patrol_table.db";
    /**
     * 版本
     */
    private static final int VERSION = 2;

    /**
     * 构造函数
     *
     * @param context
     */
    PatrolBusinessSqliteHelper(Context context) {
        // Package-private, so PatrolDao in this package is the class that builds it; the file name
        // and VERSION come from the constants above.
        super(context, AppPath.getAppSqliteFolder(context), BUSINESS_DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //创建表
        try {
            TableUtils.createTableIfNotExists(sqLiteDatabase, SignStatusInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //删除表
        try {
            // Because the table is dropped before onCreate runs, every stored row, uploaded or
            // not, is gone after an upgrade from any older version.
            TableUtils.dropTable(sqLiteDatabase, SignStatusInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        //重新创建表
        onCreate(sqLiteDatabase);
    }
}
