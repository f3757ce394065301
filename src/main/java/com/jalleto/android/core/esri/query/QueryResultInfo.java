/*
 * Holds one hit from a QueryDataModel: its feature id, object type, attributes and geometry.
 * Attributes and geometry may be set by the source, or else are fetched on first access by asking
 * the owning model with the stored featid, and the fetched value is then cached in the field.
 */
package com.jalleto.android.core.esri.query;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.Map;

/**
 * 离线查询结果：未随结果查出的属性或图形在第一次读取时由所属数据源按featid补查
 */
public class QueryResultInfo {

    private final QueryDataModel dataModel;
    private String featid;
    private String objtype;
    private Map<String, Object> attrMap;
    private Geometry geometry;

    public QueryResultInfo(QueryDataModel dataModel) {
        this.dataModel = dataModel;
    }

    public QueryDataModel getDataModel() {
        return dataModel;
    }

    public String getFeatid() {
        return featid;
    }

    public void setFeatid(String featid) {
        this.featid = featid;
    }

    public String getObjtype() {
        return objtype;
    }

    public void setObjtype(String objtype) {
        this.objtype = objtype;
    }

    public Map<String, Object> getAttrMap() {
        // Loading needs both a featid and a model; if the lookup returns null the field stays
        // null, so the next call asks the model again.
        if (attrMap == null && featid != null && dataModel != null) {
            attrMap = dataModel.queryAttributeByFeatid(featid);
        }
        return attrMap;
    }

    public void setAttrMap(Map<String, Object> attrMap) {
        this.attrMap = attrMap;
    }

    public Geometry getGeometry() {
        if (geometry == null && featid != null && dataModel != null) {
            geometry = dataModel.queryGeometryByFeatid(featid);
        }
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
}
