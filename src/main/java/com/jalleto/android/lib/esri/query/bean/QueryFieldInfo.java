/*
 * Immutable description of one result field: column name, type, display name and dictionary type.
 * QueryFeatureInfo passes the column name and dict type to getAttrAlias to turn a value into
 * display text.
 */
package com.jalleto.android.lib.esri.query.bean;

/**
 * 查询结果的字段描述
 */
public class QueryFieldInfo {
    private final String columnName;
    private final String columnType;
    private final String displayName;
    private final String dictType;

    public QueryFieldInfo(String columnName, String columnType, String displayName, String dictType) {
        this.columnName = columnName;
        this.columnType = columnType;
        this.displayName = displayName;
        this.dictType = dictType;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDictType() {
        return dictType;
    }
}
