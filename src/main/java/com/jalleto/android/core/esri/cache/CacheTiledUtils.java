/*
 * Caches map tile images in one SQLite table in the app's map cache folder, keyed by layer ID,
 * level, column and row. initCacheFile must run first; until the database is open, reads return
 * null and writes and cleanup do nothing. All methods are synchronized on the class, so the single
 * shared connection is used by one thread at a time.
 */
package com.jalleto.android.core.esri.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalleto.android.core.base.AppPath;

import java.io.File;
import java.util.Date;

/**
 * 切片影像缓存：按图层ID、级别、行列号存入地图缓存目录下的SQLite文件
 */
public final class CacheTiledUtils {

    private static final String DB_NAME = "tiled_cache.db";
    private static final String TABLE = "TILED_CACHE";
    private static SQLiteDatabase database;

    private CacheTiledUtils() {
    }

    /**
     * 初始化缓存文件，重复调用只打开一次
     */
    public static synchronized void initCacheFile(Context context) {
        // An open handle is reused, and a closed one is replaced by a new connection.
        if (database != null && database.isOpen()) {
            return;
        }
        File folder = new File(String.valueOf(AppPath.getAppMapCacheFolder(context)));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        database = SQLiteDatabase.openOrCreateDatabase(new File(folder, DB_NAME), null);
        // The composite primary key allows one row per tile position and layer, which lets
        // writeTiled replace old data.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (LAYER_ID TEXT, LEVEL INTEGER, COL INTEGER, ROW INTEGER, DATA BLOB, CREATE_TIME INTEGER, PRIMARY KEY (LAYER_ID, LEVEL, COL, ROW))");
    }

    /**
     * 清理指定时间之前写入的切片
     */
    public static synchronized void clearTiledBeforeDate(Date date) {
        if (database == null) {
            return;
        }
        // CREATE_TIME holds epoch milliseconds from System.currentTimeMillis, so it is compared
        // with date.getTime() in the same unit; a null date throws here.
        database.delete(TABLE, "CREATE_TIME < ?", new String[]{String.valueOf(date.getTime())});
    }

    /**
     * 读取缓存切片，没有时返回null
     */
    public static synchronized byte[] readTiled(String layerId, int level, int col, int row) {
        if (database == null) {
            return null;
        }
        // try-with-resources closes the cursor on every path; numeric keys are passed as strings
        // because selection arguments are strings.
        try (Cursor cursor = database.query(TABLE, new String[]{"DATA"}, "LAYER_ID = ? AND LEVEL = ? AND COL = ? AND ROW = ?",
                new String[]{layerId, String.valueOf(level), String.valueOf(col), String.valueOf(row)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
    }

    /**
     * 写入或覆盖缓存切片
     */
    public static synchronized void writeTiled(String layerId, int level, int col, int row, byte[] data) {
        if (database == null || data == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("LAYER_ID", layerId);
        values.put("LEVEL", level);
        values.put("COL", col);
        values.put("ROW", row);
        values.put("DATA", data);
        // Every write resets the timestamp, so a rewritten tile survives cleanup calls with
        // earlier cutoff dates.
        values.put("CREATE_TIME", System.currentTimeMillis());
        // CONFLICT_REPLACE removes any row with the same key before inserting the new one.
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
