/*
 * Parses coordinate text into ArcGIS geometries. A single point is written as "x,y". Polygon and
 * polyline text is a list of "x,y" pairs separated by spaces, and each pair becomes one vertex in
 * the given spatial reference.
 */
package com.jalleto.android.frame.phone.common.util;

import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.jalleto.android.core.base.util.ConvertUtils;

/**
 * 坐标工具类
 */
@Deprecated
public class CoordinateUtils {

    /**
     * 将字符串转换为Point
     */
    public static Point coordinateToPoint(String coordinateStr) {
        // Null or empty input gives null. So does input with no comma.
        if (TextUtils.isEmpty(coordinateStr)) {
            return null;
        }
        String[] coords = coordinateStr.split(",");
        if (coords.length < 2) {
            return null;
        }
        // Only the first two fields are used; "1,2,3" gives the point (1, 2). The point carries no
        // spatial reference.
        return new Point(ConvertUtils.objectToDouble(coords[0]), ConvertUtils.objectToDouble(coords[1]));
    }

    /**
     * 将字符串转换为Polygon
     */
    public static Polygon coordinateToPolygon(String coordinateStr, SpatialReference srf) {
        if (TextUtils.isEmpty(coordinateStr)) {
            return null;
        }
        coordinateStr = coordinateStr.trim();
        // Splits on single spaces. Runs of spaces yield empty tokens, and those have fewer than
        // two fields, so they are skipped; "1,2  3,4" gives two vertices.
        String[] coords = coordinateStr.split(" ");
        PolygonBuilder builder = new PolygonBuilder(srf);
        for (String coord : coords) {
            String[] coorss = coord.split(",");
            // Pairs without a comma are dropped rather than failing the whole shape.
            if (coorss.length < 2) {
                continue;
            }
            Point point = new Point(ConvertUtils.objectToDouble(coorss[0]), ConvertUtils.objectToDouble(coorss[1]));
            builder.addPoint(point);
        }
        return builder.toGeometry();
    }

    /**
     * 将字符串转换为Polyline
     */
    public static Polyline coordinateToPolyline(String coordinateStr, SpatialReference srf) {
        if (TextUtils.isEmpty(coordinateStr)) {
            return null;
        }
        coordinateStr = coordinateStr.trim();
        String[] coords = coordinateStr.split(" ");
        // Same parsing as coordinateToPolygon, but the builder leaves the line open instead of
        // closing a ring.
        PolylineBuilder builder = new PolylineBuilder(srf);
        for (String coord : coords) {
            String[] coorss = coord.split(",");
            if (coorss.length < 2) {
                continue;
            }
            Point point = new Point(ConvertUtils.objectToDouble(coorss[0]), ConvertUtils.objectToDouble(coorss[1]));
            builder.addPoint(point);
        }
        return builder.toGeometry();
    }
}
