/*
 * Builds an SQL string piece by piece in the nested Builder and freezes it in an immutable holder
 * that only exposes the text. Table and field names must match an identifier pattern or the
 * builder throws, values are rendered as literals, and WHERE, = and AND are added with their
 * surrounding spaces; appendContent adds its text unchecked.
 */
package com.jalleto.android.core.base.util.builder;

import java.util.regex.Pattern;

/**
 * 防SQL注入的SQL拼接：表名、字段名只允许标识符，值按SQL字面量转义
 */
public class AntiSqlInjection {

    private final String sql;

    private AntiSqlInjection(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    public static class Builder {

        /**
         * The first character must be a letter or underscore, and later ones may also be digits or
         * dots, so "main.user_1" passes while "1col", "a b" and "a;b" are rejected.
         */
        private static final Pattern IDENTIFIER = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_.]*");

        private final StringBuilder sb = new StringBuilder();

        /**
         * 原样追加的SQL片段（仅限代码中的常量）
         */
        public Builder appendContent(String content) {
            sb.append(content);
            return this;
        }

        public Builder appendTable(String table) {
            return appendIdentifier(table);
        }

        public Builder appendField(String field) {
            return appendIdentifier(field);
        }

        private Builder appendIdentifier(String name) {
            if (name == null || !IDENTIFIER.matcher(name).matches()) {
                throw new IllegalArgumentException("illegal sql identifier: " + name);
            }
            sb.append(name);
            return this;
        }

        public Builder appendWhere() {
            sb.append(" WHERE ");
            return this;
        }

        public Builder appendEqual() {
            sb.append(" = ");
            return this;
        }

        public Builder appendAnd() {
            sb.append(" AND ");
            return this;
        }

        /**
         * 数字、布尔原样输出，null输出NULL，其余作为字符串字面量（单引号加倍转义）
         */
        public Builder appendValue(Object value) {
            if (value == null) {
                sb.append("NULL");
            } else if (value instanceof Number) {
                sb.append(value);
            } else if (value instanceof Boolean) {
                // true is written as 1 and false as 0.
                sb.append((Boolean) value ? 1 : 0);
            } else {
                // Any other object goes through toString with each single quote doubled, so
                // O'Brien becomes 'O''Brien'.
                sb.append('\'').append(value.toString().replace("'", "''")).append('\'');
            }
            return this;
        }

        public AntiSqlInjection build() {
            return new AntiSqlInjection(sb.toString());
        }
    }
}
