/*
 * Runs raw SQL against one SQLite file and returns every row as a map from column name to value.
 * The path is fixed at construction, and the connection is opened lazily and read-only. The static
 * resolve and readRow helpers are also used by the spatial DAO, so both resolve paths and read
 * rows the same way.
 */
package com.jalleto.android.core.esri.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.sqlite.core.ISqliteDao;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线属性库（只读SQLite），相对路径按地图目录解析；库文件未加密，decryptKey不使用
 */
public class AttrSQLiteDao implements ISqliteDao {

    private final File dbFile;
    private SQLiteDatabase database;

    public AttrSQLiteDao(Context context, String dbPath, String decryptKey) {
        this.dbFile = resolve(context, dbPath);
    }

    /**
     * 相对路径按地图目录解析
     */
    public static File resolve(Context context, String dbPath) {
        // A null path counts as empty, and an absolute path is kept as is. Any other path goes
        // under the app's map folder, so "a/b.db" becomes mapFolder/a/b.db.
        File file = new File(dbPath == null ? "" : dbPath);
        return file.isAbsolute() ? file : new File(String.valueOf(AppPath.getAppMapFolder(context)), dbPath == null ? "" : dbPath);
    }

    /**
     * Synchronized so concurrent callers share one connection, and a closed handle is replaced
     * instead of reused.
     */
    protected synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return database;
    }

    @Override
    public List<Map<String, Object>> executeQuery(String sql, String... args) {
        List<Map<String, Object>> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws. No match gives an
        // empty list.
        try (Cursor cursor = getDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                list.add(readRow(cursor));
            }
        }
        return list;
    }

    /**
     * 读取当前行，字段名为键
     */
    public static Map<String, Object> readRow(Cursor cursor) {
        // Values come back as Long, Double, byte[], null or String. The map keeps column order,
        // and a repeated column name keeps only its last value.
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Object value;
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    value = cursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    value = cursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    value = cursor.getBlob(i);
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    value = null;
                    break;
                default:
                    value = cursor.getString(i);
            }
            row.put(cursor.getColumnName(i), value);
        }
        return row;
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
