/*
 * SQLiteOpenHelper base that puts its database file in a chosen folder, creating that folder
 * first, by passing the full file path to the parent as the database name.
 */
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;

/**
 * 数据库文件位于指定目录（如SD卡应用目录）下的SQLiteOpenHelper
 */
public abstract class SdSQLiteOpenHelper extends SQLiteOpenHelper {

    public SdSQLiteOpenHelper(Context context, String folder, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // A folder given as a path string is wrapped in a File and goes the same way.
        this(context, new File(folder), name, factory, version);
    }

    public SdSQLiteOpenHelper(Context context, File folder, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The path must exist before super runs, so it is built in a static helper inside the
        // super call.
        super(context, databasePath(folder, name), factory, version);
    }

    private static String databasePath(File folder, String name) {
        // Creates any missing parent directories before the helper opens the file.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name).getAbsolutePath();
    }
}
