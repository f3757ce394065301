/*
 * Per-layer context that each QueryFeatureInfo of that layer points to. Name, alias, field list
 * and dictionary DAO are fixed at construction, while the title field is set later and may stay
 * null.
 */
package com.jalleto.android.lib.esri.query.bean;

import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao;

import java.util.List;

/**
 * 一个图层的查询结果描述：图层名、别名、字段、标题字段与字典库
 */
public class QueryLayerResult {
    private final String layerName;
    private final String layerAlias;
    private final List<QueryFieldInfo> fieldList;
    private final IGMobileSqliteDao mobileSqliteDao;
    private QueryFieldInfo titleField;

    public QueryLayerResult(String layerName, String layerAlias, List<QueryFieldInfo> fieldList, IGMobileSqliteDao mobileSqliteDao) {
        this.layerName = layerName;
        this.layerAlias = layerAlias;
        // Stored as given, not copied, and may be null; QueryFeatureInfo.getFieldList turns a null
        // list into an empty one.
        this.fieldList = fieldList;
        this.mobileSqliteDao = mobileSqliteDao;
    }

    public String getLayerName() {
        return layerName;
    }

    public String getLayerAlias() {
        return layerAlias;
    }

    public List<QueryFieldInfo> getFieldList() {
        return fieldList;
    }

    public IGMobileSqliteDao getMobileSqliteDao() {
        return mobileSqliteDao;
    }

    public QueryFieldInfo getTitleField() {
        return titleField;
    }

    public void setTitleField(QueryFieldInfo titleField) {
        this.titleField = titleField;
    }
}
