/*
 * Converts coordinate text, made of space-separated "x,y" pairs, to and from point, polyline and
 * polygon geometries, and passes distance and buffer calls to GeometryUtils. coordinate2Geometry
 * parses the pairs into a MultiPoint and picks the geometry type from the point count and whether
 * the shape is closed. geometry2Coordinate writes a geometry back in the same text form, using its
 * Point case for each vertex.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.text.TextUtils
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.MultiPoint
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.base.coord.geometry.Polyline
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import java.text.DecimalFormat

/**
 * <b>功能描述：</b>坐标与几何图形的转换及计算
 */
object CoordinateUtils {
    /**
     * Keeps at most two decimals and drops trailing zeros, so 1234.5 metres becomes "1.23"
     * kilometres in distanceDesc.
     */
    private val df = DecimalFormat("#.##")

    /**
     * 计算point1到point2的距离
     *
     * @param geometry1 the point1
     * @param geometry2 the point2
     * @return the distance
     */
    fun distance(geometry1: Geometry, geometry2: Geometry): Double {
        return GeometryUtils.distance(geometry1,geometry2,false)
    }

    /**
     * 返回几何图形的缓冲区
     *
     * @param geometry the geometry
     * @param radius   the radius
     * @return the geometry
     */
    fun buffer(geometry: Geometry, radius: Double): Geometry {
        return GeometryUtils.buffer(geometry,radius,false)
    }

    fun distanceDesc(point1: Point, point2: Point): String {
        val distance = distance(point1, point2)
        // At 1000 or more the value switches to kilometres: 850 gives "850米" and 2500 gives
        // "2.5公里".
        return if (distance >= 1000) df.format(distance / 1000) + "公里" else df.format(distance) + "米"
    }


    fun coordinate2Geometry(coordinate: String?): Geometry? {
        if (coordinate == null || TextUtils.isEmpty(coordinate)) {
            return null
        }
        // Pairs are split on single spaces. Empty pieces from repeated spaces are skipped, and
        // pieces that do not contain exactly one comma are dropped instead of causing a failure.
        val coordinateList = coordinate.split(" ")
        val multiPoint = MultiPoint()
        for (coordinateXY in coordinateList) {
            if (coordinateXY.isEmpty()) {
                continue
            }
            val xy = coordinateXY.split(",")
            if (xy.size != 2) {
                continue
            }
            val point = Point(ConvertUtils.objectToDouble(xy[0]), ConvertUtils.objectToDouble(xy[1]))
            multiPoint.addPoint(point)
        }
        return if (multiPoint.isEmpty) {
            null
        } else if (multiPoint.pointCount == 1) {
            multiPoint.getPoint(0)
        } else {//多点
            val startPoint = multiPoint.getPoint(0)
            val endPoint = multiPoint.getPoint(multiPoint.pointCount - 1)
            // A shape is treated as closed only if it has more than three points and its first
            // point equals its last. "0,0 1,0 1,1 0,0" becomes a Polygon, while "0,0 1,1 0,0"
            // stays a Polyline.
            if (multiPoint.pointCount > 3 && startPoint.x == endPoint.x && startPoint.y == endPoint.y) {//首位相连
                return Polygon(arrayListOf(multiPoint))
            } else {//不闭合
                return Polyline(arrayListOf(multiPoint))
            }
        }
    }

    /**
     * df affects only the Point case at the top level, because the polyline and polygon cases call
     * this method again for each vertex without passing df.
     */
    fun geometry2Coordinate(geometry: Geometry?,df:DecimalFormat?=null): String? {
        return if (geometry == null) {
            null
        } else if (geometry is Point) {
            if (df!=null){
                "${df.format(geometry.x)},${df.format(geometry.y)}"
            }else{
                "${geometry.x},${geometry.y}"
            }
        } else if (geometry is Polyline) {
            val multiPointList = geometry.getMultiPointList()
            if (multiPointList.isEmpty()) {
                return null
            }
            // Only the first part is written out; any further parts are ignored.
            val lineMultiPoint = multiPointList[0]
            val pointList = lineMultiPoint.pointList
            if (pointList.isEmpty()) {
                return null
            }
            var result = ""
            for (point in pointList) {
                result = if (TextUtils.isEmpty(result)) {
                    // The Point case always returns text, so the assertion holds. The first point
                    // starts the string, and each later point is added after a space.
                    geometry2Coordinate(point)!!
                } else {
                    "$result ${geometry2Coordinate(point)}"
                }
            }
            result
        } else if (geometry is Polygon) {
            val multiPointList = geometry.getMultiPointList()
            if (multiPointList.isEmpty()) {
                return null
            }
            val lineMultiPoint = multiPointList[0]
            val pointList = lineMultiPoint.pointList
            if (pointList.isEmpty()) {
                return null
            }
            // After the loop, the first point is appended again, unless the list already ends with it,
            // so the ring ends where it began.
            var result = ""
            for (point in pointList) {
                result = if (TextUtils.isEmpty(result)) {
                    geometry2Coordinate(point)!!
                } else {
                    "$result ${geometry2Coordinate(point)}"
                }
            }
            val firstPoint = pointList[0]
            val lastPoint = pointList[pointList.size - 1]
            // The size > 1 check means a single-point ring still gets its point repeated, so "1,2"
            // becomes "1,2 1,2".
            if (pointList.size > 1 && firstPoint.x == lastPoint.x && firstPoint.y == lastPoint.y) {
                result
            } else {
                "$result ${geometry2Coordinate(firstPoint)}"//首位相连
            }
        } else {
            null
        }
    }
}
