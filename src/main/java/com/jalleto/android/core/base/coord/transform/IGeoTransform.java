/*
 * Converts between WGS84 latitude/longitude and a projected plane point, with one method for each
 * direction.
 */
package com.jalleto.android.core.base.coord.transform;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.coord.latlng.LatLngInfo;

/**
 * 经纬度与平面坐标互转
 */
public interface IGeoTransform {

    LatLngInfo xyToWgs84(Point xy);

    Point wgs84ToXY(LatLngInfo wgs84);
}
