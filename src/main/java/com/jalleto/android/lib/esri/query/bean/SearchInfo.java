/*
 * Holds one keyword-search hit as category, title, content and WKT text, plus the spatial
 * reference to use for it. getGeometry parses the WKT into the core geometry type only when asked,
 * converts it with GisEsriGeometryUtils into an ArcGIS geometry in that reference, and reports
 * through the listener on the calling thread.
 */
package com.jalleto.android.lib.esri.query.bean;

import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils;
import com.jalleto.android.lib.esri.query.OnSearchGeometryListener;

/**
 * 关键字搜索的一条结果，图形以WKT保存，取图形时再转换
 */
public class SearchInfo {
    private final String category;
    private final String title;
    private final String content;
    private final String wkt;
    private final SpatialReference spatialReference;

    public SearchInfo(String category, String title, String content, String wkt, SpatialReference spatialReference) {
        this.category = category;
        this.title = title;
        this.content = content;
        this.wkt = wkt;
        this.spatialReference = spatialReference;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * 取结果图形，没有或无法解析时回调错误
     */
    public void getGeometry(OnSearchGeometryListener listener) {
        try {
            // Null or empty WKT skips parsing and leads to the "no geometry" error below, rather
            // than a parse exception.
            com.jalleto.android.core.base.coord.geometry.Geometry geometry = TextUtils.isEmpty(wkt) ? null
                    : com.jalleto.android.core.base.coord.geometry.Geometry.fromWKT(wkt);
            Geometry esriGeometry = geometry == null ? null : GisEsriGeometryUtils.gisGeometry2EsriGeometry(geometry, spatialReference);
            if (esriGeometry == null) {
                listener.onResultError(new IllegalStateException("no geometry: " + title));
            } else {
                listener.onResultOk(esriGeometry);
            }
        } catch (Exception e) {
            // Any exception from parsing, from conversion, or thrown by the listener's own
            // onResultOk ends up here and is passed to onResultError.
            listener.onResultError(e);
        }
    }
}
