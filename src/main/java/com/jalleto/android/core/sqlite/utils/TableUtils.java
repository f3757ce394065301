/*
 * Builds and runs the CREATE TABLE and DROP TABLE statements for an entity class. The table name
 * and column fields come from TableConfigUtils, and each column's definition comes from its AField
 * annotation. createTableIfNotExists walks the fields in order and appends the column name, the
 * SQL type from columnType, and any NOT NULL and DEFAULT clauses. It gathers every id column into
 * one PRIMARY KEY clause. Both methods run directly on the SQLCipher database passed in, and the
 * class keeps no state.
 */
package com.jalleto.android.core.sqlite.utils;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.DataType;

import net.sqlcipher.database.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 按实体注解建表、删表
 */
public final class TableUtils {

    private TableUtils() {
    }

    public static void createTableIfNotExists(SQLiteDatabase db, Class<?> beanClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TableConfigUtils.getTableName(beanClass)).append(" (");
        List<String> ids = new ArrayList<>();
        List<Field> fields = TableConfigUtils.getFields(beanClass);
        for (int i = 0; i < fields.size(); i++) {
            AField a = fields.get(i).getAnnotation(AField.class);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(a.fieldName()).append(' ').append(columnType(fields.get(i).getType(), a));
            if (!a.canBeNull()) {
                sql.append(" NOT NULL");
            }
            if (!a.defaultValue().isEmpty()) {
                // Single quotes in the default value are doubled so the literal stays one SQL
                // string, e.g. it's becomes 'it''s'.
                sql.append(" DEFAULT '").append(a.defaultValue().replace("'", "''")).append('\'');
            }
            if (a.id()) {
                ids.add(a.fieldName());
            }
        }
        // Several id fields form one composite key, e.g. ids ID and CODE give PRIMARY KEY (ID,
        // CODE). With no id field the table declares no key.
        if (!ids.isEmpty()) {
            sql.append(", PRIMARY KEY (").append(android.text.TextUtils.join(", ", ids)).append(')');
        }
        db.execSQL(sql.append(')').toString());
    }

    public static void dropTable(SQLiteDatabase db, Class<?> beanClass) {
        db.execSQL("DROP TABLE IF EXISTS " + TableConfigUtils.getTableName(beanClass));
    }

    /**
     * Maps a field type to an SQLite column type: integral and boolean types become INTEGER,
     * floating types become REAL, and byte arrays become BLOB.
     */
    private static String columnType(Class<?> type, AField a) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // A Date is stored as INTEGER unless the annotation asks for DATE_STRING, in which case it
        // falls through to the text branch below.
        if (type == Date.class && a.dataType() != DataType.DATE_STRING) {
            return "INTEGER";
        }
        // Any other type becomes text. A positive length gives VARCHAR(n), e.g. length 64 gives
        // VARCHAR(64); otherwise the type is TEXT.
        return a.length() > 0 ? "VARCHAR(" + a.length() + ")" : "TEXT";
    }
}
