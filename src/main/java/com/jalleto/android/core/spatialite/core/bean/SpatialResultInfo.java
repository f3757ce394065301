/*
 * Immutable pair of a geometry and its attribute map, as returned by the spatial queries.
 */
package com.jalleto.android.core.spatialite.core.bean;

import com.jalleto.android.core.base.coord.geometry.Geometry;

import java.util.Map;

/**
 * 空间查询结果：几何与属性
 */
public class SpatialResultInfo {

    private final Geometry geometry;
    private final Map<String, Object> attrMap;

    public SpatialResultInfo(Geometry geometry, Map<String, Object> attrMap) {
        this.geometry = geometry;
        this.attrMap = attrMap;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Map<String, Object> getAttrMap() {
        return attrMap;
    }
}
