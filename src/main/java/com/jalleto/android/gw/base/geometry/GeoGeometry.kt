/*
 * Two extension functions convert a geometry between projected x/y and WGS84 longitude/latitude
 * through an IGeoTransform. Each one switches on the concrete shape and recurses down to single
 * points, so only the point branch calls the transform. Compound shapes are rebuilt from their
 * converted parts. Parts whose result is not the expected type are dropped by mapNotNull, so the
 * call does not fail on them. Any shape with no matching branch gives null.
 */
package com.jalleto.android.gw.base.geometry

import com.jalleto.android.core.base.coord.geometry.Envelope
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.MultiPoint
import com.jalleto.android.core.base.coord.geometry.MultiPolygon
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.base.coord.geometry.Polyline
import com.jalleto.android.core.base.coord.latlng.LatLngInfo
import com.jalleto.android.core.base.coord.transform.IGeoTransform

/**
 * 坐标转换
 */
fun <T : Geometry> T.toWgs84(transform: IGeoTransform): Geometry? {
    when (this) {
        is Point -> {
            // The transform's longitude becomes the new x and its latitude the new y.
            val wgs84 = transform.xyToWgs84(this)
            return Point(wgs84.longitude, wgs84.latitude)
        }
        is Polyline -> {
            // Each MultiPoint part is converted on its own; a part whose result is not a
            // MultiPoint is skipped, so the line can come back with fewer parts.
            val lines = multiPointList.mapNotNull {
                it.toWgs84(transform) as? MultiPoint
            }
            return Polyline(lines)
        }
        is Polygon -> {
            val points = multiPointList.mapNotNull {
                it.toWgs84(transform) as? MultiPoint
            }
            return Polygon(points)
        }
        is Envelope -> {
            // Only the min and max corners are converted, and the result is the box they span; if
            // either corner fails, the whole envelope is null.
            val point1 = Point(minx, miny).toWgs84(transform) as? Point ?: return null
            val point2 = Point(maxx, maxy).toWgs84(transform) as? Point ?: return null
            return Envelope(point1.x, point1.y, point2.x, point2.y)
        }
        is MultiPoint -> {
            // Points are added one by one to a fresh MultiPoint, so unconvertible points are
            // simply left out.
            val multiPoint = MultiPoint()
            pointList.mapNotNull {
                it.toWgs84(transform) as? Point
            }.forEach {
                multiPoint.addPoint(it)
            }
            return multiPoint
        }
        is MultiPolygon -> {
            val polygons = polygonList.mapNotNull {
                it.toWgs84(transform) as? Polygon
            }
            return MultiPolygon(polygons)
        }
    }
    // Reached only by Geometry subtypes not handled above.
    return null
}

fun <T : Geometry> T.toXY(transform: IGeoTransform): Geometry? {
    when (this) {
        is Point -> {
            // Passes y first and x second, the reverse of the x = longitude, y = latitude order
            // toWgs84 builds. The transform's result is returned as is, and the envelope and
            // multipoint branches keep it only if it is a Point.
            return transform.wgs84ToXY(LatLngInfo(y, x))
        }
        is Polyline -> {
            val lines = multiPointList.mapNotNull {
                it.toXY(transform) as? MultiPoint
            }
            return Polyline(lines)
        }
        is Polygon -> {
            val points = multiPointList.mapNotNull {
                it.toXY(transform) as? MultiPoint
            }
            return Polygon(points)
        }
        is Envelope -> {
            val point1 = Point(minx, miny).toXY(transform) as? Point ?: return null
            val point2 = Point(maxx, maxy).toXY(transform) as? Point ?: return null
            return Envelope(point1.x, point1.y, point2.x, point2.y)
        }
        is MultiPoint -> {
            val multiPoint = MultiPoint()
            pointList.mapNotNull {
                it.toXY(transform) as? Point
            }.forEach {
                multiPoint.addPoint(it)
            }
            return multiPoint
        }
        is MultiPolygon -> {
            val polygons = polygonList.mapNotNull {
                it.toXY(transform) as? Polygon
            }
            return MultiPolygon(polygons)
        }
    }
    // Unhandled Geometry subtypes give null, as in toWgs84.
    return null
}
