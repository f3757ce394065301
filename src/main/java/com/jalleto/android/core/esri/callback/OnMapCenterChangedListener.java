/*
 * Single callback that receives the new map center as an ArcGIS point.
 */
package com.jalleto.android.core.esri.callback;

import com.esri.arcgisruntime.geometry.Point;

/**
 * 地图中心点改变监听（地图移动结束后回调）
 */
public interface OnMapCenterChangedListener {
    void centerAt(Point center);
}
