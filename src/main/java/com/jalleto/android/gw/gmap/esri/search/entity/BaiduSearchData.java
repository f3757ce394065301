/*
 * Turns one place search result whose coordinates are already in GCJ-02 into search data with a
 * point. The constructor reads uid, area, name and address as text, with the keyword as the
 * fallback title. It reads "location" as an object with lng and lat and converts it through
 * AmapSearchData's shared helpers. As with that class, there is no feature or detail, and the
 * async calls answer at once.
 */
package com.jalleto.android.gw.gmap.esri.search.entity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalleto.android.core.base.coord.geometry.Geometry;
import com.jalleto.android.core.base.util.ConvertUtils;
import com.jalleto.android.gw.base.map.query.Feature;
import com.jalleto.android.gw.base.map.search.SearchData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 百度地点搜索结果（请求时指定返回GCJ-02坐标location{lat,lng}）
 */
public class BaiduSearchData extends SearchData {

    private final Geometry shape;

    public BaiduSearchData(String keyword, ObjectNode node) {
        // "area" fills the type slot of the search data.
        super(AmapSearchData.text(node.get("uid"), ""), AmapSearchData.text(node.get("area"), ""), AmapSearchData.text(node.get("name"), keyword), AmapSearchData.text(node.get("address"), ""));
        JsonNode location = node.get("location");
        // lng and lat are read as text and then parsed; a missing or non-numeric member becomes
        // NaN, and the point is then null, as it is when location is absent.
        this.shape = location == null ? null : AmapSearchData.gcj02ToMapPoint(ConvertUtils.objectToDouble(AmapSearchData.text(location.get("lng"), ""), Double.NaN),
                ConvertUtils.objectToDouble(AmapSearchData.text(location.get("lat"), ""), Double.NaN));
    }

    @Override
    public boolean hasDetail() {
        return false;
    }

    @Override
    public Geometry getGeometry() {
        return shape;
    }

    @Override
    public Feature getFeature() {
        return null;
    }

    @Override
    public void getGeometryAsync(Function1<? super Geometry, Unit> success, Function1<? super Exception, Unit> error) {
        if (shape == null) {
            // Reports the title in the error when there is no point.
            error.invoke(new IllegalStateException("no location: " + getTitle()));
        } else {
            success.invoke(shape);
        }
    }

    @Override
    public void getFeatureAsync(Function1<? super Feature, Unit> success, Function1<? super Exception, Unit> error) {
        // Fails on every call, since these results carry no feature.
        error.invoke(new UnsupportedOperationException("no feature: " + getTitle()));
    }
}
