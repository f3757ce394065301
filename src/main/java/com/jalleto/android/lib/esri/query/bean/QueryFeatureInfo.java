/*
 * Wraps one queried feature with its geometry and attribute map, and reaches the layer's fields,
 * title field and dictionary through a QueryLayerResult attached after construction. getAttrAlias
 * turns a column into display text: it looks the column up as given, then upper-cased, and maps
 * the value through the layer's dictionary when a dict type is given. getTitle builds on that and
 * falls back to the layer alias.
 */
package com.jalleto.android.lib.esri.query.bean;

import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询结果中的一个要素：图形、属性及所属图层结果（字段、标题、字典）
 */
public class QueryFeatureInfo {
    private final String id;
    private final String layer;
    private final Geometry geometry;
    private final Map<String, Object> attrMap;
    private final String layerAlias;
    /**
     * Not final, and null until setLayerResult runs; until then the field list is empty, the title
     * field is null and no dictionary lookup happens.
     */
    private QueryLayerResult layerResult;

    public QueryFeatureInfo(String id, String layer, Geometry geometry, Map<String, Object> attrMap, String layerAlias) {
        this.id = id;
        this.layer = layer;
        this.geometry = geometry;
        // A null map becomes an empty HashMap, so getAttrAlias can look up attributes without a
        // null check.
        this.attrMap = attrMap == null ? new HashMap<String, Object>() : attrMap;
        this.layerAlias = layerAlias;
    }

    public QueryFeatureInfo(Geometry geometry, Map<String, Object> attrMap) {
        // Short form with no id, layer or alias; getTitle then falls back to an empty string.
        this(null, null, geometry, attrMap, null);
    }

    public String getId() {
        return id;
    }

    public String getLayer() {
        return layer;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Map<String, Object> getAttrMap() {
        return attrMap;
    }

    public String getLayerAlias() {
        return layerAlias;
    }

    public QueryLayerResult getLayerResult() {
        return layerResult;
    }

    public void setLayerResult(QueryLayerResult layerResult) {
        this.layerResult = layerResult;
    }

    /**
     * 图层字段，没有图层结果时为空列表
     */
    public List<QueryFieldInfo> getFieldList() {
        // Returns the layer's own list object when there is one, not a copy.
        return layerResult == null || layerResult.getFieldList() == null ? new ArrayList<QueryFieldInfo>() : layerResult.getFieldList();
    }

    public QueryFieldInfo getTitleField() {
        return layerResult == null ? null : layerResult.getTitleField();
    }

    /**
     * 标题：标题字段的值，没有时为图层别名
     */
    public String getTitle() {
        QueryFieldInfo titleField = getTitleField();
        if (titleField != null) {
            String title = getAttrAlias(titleField.getColumnName(), titleField.getDictType());
            // An empty value, such as a missing attribute or empty text, falls through to the
            // alias, the same as having no title field.
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        return layerAlias == null ? "" : layerAlias;
    }

    /**
     * 字段的显示值：有字典类型时转为字典名称（查不到时用原值），空值为空字符串
     */
    public String getAttrAlias(String column, String dictType) {
        Object value = column == null ? null : attrMap.get(column);
        if (value == null && column != null) {
            // Retries with the upper-cased name, for example "name" then "NAME", so maps keyed in
            // upper case still match; there is no lower-case retry.
            value = attrMap.get(column.toUpperCase());
        }
        if (value == null) {
            return "";
        }
        String text = value.toString();
        if (!TextUtils.isEmpty(dictType) && layerResult != null && layerResult.getMobileSqliteDao() != null) {
            String name = layerResult.getMobileSqliteDao().queryDictName(dictType, text);
            // A null result from the dictionary keeps the raw text, so a code with no entry is
            // shown as the code itself.
            if (name != null) {
                return name;
            }
        }
        return text;
    }
}
