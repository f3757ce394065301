/*
 * Base for DAOs over a SQLCipher SdSQLiteOpenHelper. Every operation gets the database through
 * getDatabase, which runs initDatabase on the first call that opens it. Queries close their cursor
 * before returning, after TableConfigUtils converts the rows into maps or entities. Write builders
 * run directly against the database, and executeTransaction wraps a callback in one transaction.
 */
package com.jalleto.android.core.sqlite.core.impl;

import android.database.Cursor;

import com.jalleto.android.core.sqlite.builder.ICreateOrUpdateBuilder;
import com.jalleto.android.core.sqlite.builder.IDeleteBuilder;
import com.jalleto.android.core.sqlite.builder.IInsertBuilder;
import com.jalleto.android.core.sqlite.builder.ISqlQueryBuilder;
import com.jalleto.android.core.sqlite.builder.ISqliteBuilder;
import com.jalleto.android.core.sqlite.core.CallTransaction;
import com.jalleto.android.core.sqlite.core.ISqliteDao;
import com.jalleto.android.core.sqlite.utils.TableConfigUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SdSQLiteOpenHelper;

import java.util.List;
import java.util.Map;

/**
 * DAO基类：SQL均以参数绑定执行；首次取库时调用initDatabase
 */
public abstract class BaseSqliteDao implements ISqliteDao {

    private final SdSQLiteOpenHelper helper;
    private boolean initialized;

    public BaseSqliteDao(SdSQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * 数据库首次打开后的初始化（如补充字段），子类按需覆盖
     */
    public void initDatabase() {
    }

    protected SQLiteDatabase getDatabase() {
        // The database is opened before the flag is touched, so if opening throws, initialization
        // is tried again on the next call.
        SQLiteDatabase db = helper.getWritableDatabase();
        boolean init;
        synchronized (this) {
            init = !initialized;
            // The flag is set under the lock, but initDatabase runs outside it. Because the flag
            // is already true, initDatabase can call getDatabase itself without recursing.
            initialized = true;
        }
        if (init) {
            initDatabase();
        }
        return db;
    }

    @Override
    public List<Map<String, Object>> executeQuery(String sql, String... args) {
        // try-with-resources closes the cursor after the rows have been copied into maps.
        try (Cursor cursor = getDatabase().rawQuery(sql, args)) {
            return TableConfigUtils.cursorToMapList(cursor);
        }
    }

    protected <T> List<T> executeQuery(Class<T> cls, String sql, String[] args) {
        try (Cursor cursor = getDatabase().rawQuery(sql, args)) {
            return TableConfigUtils.cursorToList(cls, cursor);
        }
    }

    protected <T> List<T> executeQueryBuilder(Class<T> cls, ISqlQueryBuilder builder) {
        return executeQuery(cls, builder.getSql(), builder.getArgs());
    }

    protected List<Map<String, Object>> executeQueryBuilder(ISqlQueryBuilder builder) {
        return executeQuery(builder.getSql(), builder.getArgs());
    }

    /**
     * @return 首行首列的值，无结果时为null
     */
    protected Object executeQueryFirstValue(String sql, Object... args) {
        try (Cursor cursor = getDatabase().rawQuery(sql, toStrings(args))) {
            // value turns the column's storage class into Long, Double, byte[], String or null.
            return cursor.moveToFirst() ? TableConfigUtils.value(cursor, 0) : null;
        }
    }

    protected int executeQueryCount(String sql, Object... args) {
        try (Cursor cursor = getDatabase().rawQuery(sql, toStrings(args))) {
            // An empty result gives 0, not null.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private static String[] toStrings(Object[] args) {
        // Each argument is turned into its toString for binding, and null entries stay null. For
        // example, (5, "a") becomes {"5", "a"}, and a null array becomes an empty one.
        String[] values = new String[args == null ? 0 : args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = args[i] == null ? null : args[i].toString();
        }
        return values;
    }

    protected long executeSqliteBuilder(ISqliteBuilder builder) {
        return builder.execute(getDatabase());
    }

    protected long executeCreateOrUpdateBuilder(ICreateOrUpdateBuilder builder) {
        return builder.execute(getDatabase());
    }

    protected long executeInsertBuilder(IInsertBuilder builder) {
        return builder.execute(getDatabase());
    }

    protected int executeDeleteBuilder(IDeleteBuilder builder) {
        // The long count from the builder is narrowed to int.
        return (int) builder.execute(getDatabase());
    }

    protected int executeDelete(String table, String where, String[] args) {
        return getDatabase().delete(table, where, args);
    }

    protected void executeSql(String sql) {
        getDatabase().execSQL(sql);
    }

    /**
     * 在一个事务中执行，异常时回滚并以运行时异常抛出
     */
    protected <T> T executeTransaction(CallTransaction<T> call) {
        SQLiteDatabase db = getDatabase();
        // endTransaction in finally commits only if setTransactionSuccessful was reached, and any
        // exception skips that and rolls back. Runtime exceptions are rethrown as they are, and
        // checked ones are wrapped in IllegalStateException.
        db.beginTransaction();
        try {
            T result = call.call();
            db.setTransactionSuccessful();
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }
}
