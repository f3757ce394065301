/*
 * Turns one offline quick-locate record into a search result whose shape comes only from the
 * record's WKT text. The constructor copies the text fields once, getGeometry parses the WKT
 * lazily, and the async geometry call goes through that same parse, while the feature and detail
 * paths report that nothing is available.
 */
package com.jalleto.android.gw.gmap.esri.search.entity;

import android.text.TextUtils;

import com.jalleto.android.core.base.coord.geometry.Geometry;
import com.jalleto.android.gw.base.map.query.Feature;
import com.jalleto.android.gw.base.map.search.SearchData;
import com.jalleto.android.lib.esri.bean.GMapQuickLocate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 离线快速定位搜索结果，图形为配置库中的WKT
 */
public class OfflineSearchData extends SearchData {

    private final String wkt;
    private Geometry shape;

    public OfflineSearchData(String keyword, GMapQuickLocate quickLocate) {
        // Null id, data type and content become empty strings, while a null title falls back to
        // the search keyword.
        super(quickLocate.getId() == null ? "" : quickLocate.getId(), quickLocate.getDataType() == null ? "" : quickLocate.getDataType(),
                quickLocate.getTitle() == null ? keyword : quickLocate.getTitle(), quickLocate.getContent() == null ? "" : quickLocate.getContent());
        this.wkt = quickLocate.getGeometry();
    }

    @Override
    public boolean hasDetail() {
        return false;
    }

    @Override
    public Geometry getGeometry() {
        // The WKT is parsed on the first call and kept; a null or empty WKT leaves shape null, and
        // a null parse result is tried again on the next call.
        if (shape == null && !TextUtils.isEmpty(wkt)) {
            shape = Geometry.fromWKT(wkt);
        }
        return shape;
    }

    @Override
    public Feature getFeature() {
        return null;
    }

    @Override
    public void getGeometryAsync(Function1<? super Geometry, Unit> success, Function1<? super Exception, Unit> error) {
        Geometry geometry = getGeometry();
        if (geometry == null) {
            error.invoke(new IllegalStateException("no geometry: " + getTitle()));
        } else {
            success.invoke(geometry);
        }
    }

    @Override
    public void getFeatureAsync(Function1<? super Feature, Unit> success, Function1<? super Exception, Unit> error) {
        error.invoke(new UnsupportedOperationException("no feature: " + getTitle()));
    }
}
