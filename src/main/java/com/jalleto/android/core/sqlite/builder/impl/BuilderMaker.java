/*
 * Factory for the builder interfaces. A query builder pairs SQL with its arguments, and each write
 * builder captures an entity. When a write builder runs, it uses TableConfigUtils to get the table
 * name, column values and primary-key condition. Nothing touches the database until execute is
 * called with an open database.
 */
package com.jalleto.android.core.sqlite.builder.impl;

import android.content.ContentValues;

import com.jalleto.android.core.sqlite.builder.ICreateOrUpdateBuilder;
import com.jalleto.android.core.sqlite.builder.IDeleteBuilder;
import com.jalleto.android.core.sqlite.builder.IInsertBuilder;
import com.jalleto.android.core.sqlite.builder.ISqlQueryBuilder;
import com.jalleto.android.core.sqlite.utils.TableConfigUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 由实体（@ATable/@AField）或参数化SQL创建构建器，值均以参数绑定
 */
public final class BuilderMaker {

    private BuilderMaker() {
    }

    public static ISqlQueryBuilder createSqlQueryBuilder(final String sql, final String... args) {
        return new ISqlQueryBuilder() {
            @Override
            public String getSql() {
                return sql;
            }

            @Override
            public String[] getArgs() {
                // A null array becomes an empty one, so getArgs never returns null.
                return args == null ? new String[0] : args;
            }
        };
    }

    /**
     * 插入（主键为SYS_UUID且为空时先生成）
     */
    public static IInsertBuilder createInsertBuilder(final Object bean) {
        return new IInsertBuilder() {
            @Override
            public long execute(SQLiteDatabase db) {
                return insert(db, bean);
            }
        };
    }

    /**
     * 按主键删除
     */
    public static IDeleteBuilder createDeleteBuilder(final Object bean) {
        return new IDeleteBuilder() {
            @Override
            public long execute(SQLiteDatabase db) {
                // Throws IllegalArgumentException when the entity has no field marked as id.
                Object[] where = requireIdWhere(bean);
                return db.delete(TableConfigUtils.getTableName(bean.getClass()), (String) where[0], (String[]) where[1]);
            }
        };
    }

    /**
     * 按主键更新，没有该行时插入
     */
    public static ICreateOrUpdateBuilder createCreateOrUpdateBuilder(final Object bean) {
        return new ICreateOrUpdateBuilder() {
            @Override
            public long execute(SQLiteDatabase db) {
                // The update uses toContentValues without default filling, so a UUID is generated
                // only if the insert path is taken. The result is the updated row count when a row
                // matched, otherwise the row id from the insert.
                Object[] where = TableConfigUtils.idWhere(bean);
                if (where != null) {
                    int rows = db.update(TableConfigUtils.getTableName(bean.getClass()),
                            TableConfigUtils.toContentValues(bean, false), (String) where[0], (String[]) where[1]);
                    // Zero matched rows, or no id field at all, falls through to insert.
                    if (rows > 0) {
                        return rows;
                    }
                }
                return insert(db, bean);
            }
        };
    }

    private static long insert(SQLiteDatabase db, Object bean) {
        // fillDefault is true here, so empty SYS_UUID String fields get a generated value, written
        // back into the entity before the row is inserted.
        ContentValues values = TableConfigUtils.toContentValues(bean, true);
        return db.insert(TableConfigUtils.getTableName(bean.getClass()), null, values);
    }

    private static Object[] requireIdWhere(Object bean) {
        Object[] where = TableConfigUtils.idWhere(bean);
        if (where == null) {
            throw new IllegalArgumentException(bean.getClass().getName() + " has no id field");
        }
        return where;
    }
}
