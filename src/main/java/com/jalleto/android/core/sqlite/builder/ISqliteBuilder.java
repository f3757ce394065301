/*
 * A write operation that BaseSqliteDao's execute methods run against an open SQLCipher database.
 */
package com.jalleto.android.core.sqlite.builder;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 可在数据库上执行的SQL构建器
 *
 * @return 插入时为行号，更新、删除时为影响行数
 */
public interface ISqliteBuilder {
    long execute(SQLiteDatabase db);
}
