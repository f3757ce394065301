/*
 * SearchInfo.getGeometry calls onResultOk with the converted geometry, or onResultError with the
 * failure, on the caller's thread.
 */
package com.jalleto.android.lib.esri.query;

import com.esri.arcgisruntime.geometry.Geometry;

/**
 * 搜索结果图形获取监听
 */
public interface OnSearchGeometryListener {
    void onResultOk(Geometry geometry);

    void onResultError(Exception e);
}
