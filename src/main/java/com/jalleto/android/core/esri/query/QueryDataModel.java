/*
 * Defines the common contract for an offline query source. It keeps the name and spatial reference
 * given at construction and declares lookups by feature id, by field value, by id list and by SQL
 * condition, plus point-radius, polygon and envelope queries, each with an optional where filter.
 * Subclasses supply every query, and idList2Str is a shared helper for building quoted SQL value
 * lists.
 */
package com.jalleto.android.core.esri.query;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.List;
import java.util.Map;

/**
 * 离线查询图层（数据源）的基类，图层名即其关联ID
 */
public abstract class QueryDataModel {

    /**
     * 数据源类型
     */
    public enum Type {
        /**
         * getModelType returns one of these so callers can tell which kind of storage backs a
         * model.
         */
        SPATIALITE, PERST
    }

    private final String modelName;
    private final SpatialReference spatialReference;

    public QueryDataModel(String layerName, SpatialReference spatialReference) {
        this.modelName = layerName;
        this.spatialReference = spatialReference;
    }

    public String getModelName() {
        return modelName;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /**
     * ID集合转为SQL的in内容：'a','b'（单引号转义）
     */
    protected String idList2Str(List<String> idList) {
        StringBuilder builder = new StringBuilder();
        for (String id : idList) {
            // The comma is written before every item but the first, so the list never has a
            // leading or trailing separator.
            if (builder.length() > 0) {
                builder.append(',');
            }
            // A null id becomes an empty quoted string and each embedded quote is doubled, so
            // ["a", "o'k", null] yields 'a','o''k',''; an empty list yields an empty string.
            builder.append('\'').append(id == null ? "" : id.replace("'", "''")).append('\'');
        }
        return builder.toString();
    }

    public abstract String getSpaceName();

    public abstract Type getModelType();

    public abstract Geometry queryGeometryByFeatid(String featid);

    public abstract Map<String, Object> queryAttributeByFeatid(String featid);

    public abstract QueryResultInfo queryResultByFeatid(String featid);

    public abstract QueryResultInfo queryResultByContent(String field, String content);

    public abstract List<QueryResultInfo> queryResultByIdList(List<String> featidList);

    public abstract List<QueryResultInfo> queryResultByCondition(String queryWhere);

    public abstract List<QueryResultInfo> spatialQuery(Point point, double distance);

    public abstract List<QueryResultInfo> spatialQuery(Polygon polygon);

    public abstract List<QueryResultInfo> spatialQuery(Envelope envelope);

    public abstract List<QueryResultInfo> spatialQuery(Point point, double distance, String queryWhere);

    public abstract List<QueryResultInfo> spatialQuery(Polygon polygon, String queryWhere);

    public abstract List<QueryResultInfo> spatialQuery(Envelope envelope, String queryWhere);
}
