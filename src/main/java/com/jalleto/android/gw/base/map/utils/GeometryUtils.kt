/*
 * Runs geometric measurements and spatial predicates by writing each Geometry to WKT, reading it
 * into a JTS geometry, and calling the JTS operation on it. Results that are geometries go back
 * through WKT into Geometry.fromWKT. A fresh WKTReader is created on every call, so the object
 * keeps no state between calls. The length, area, buffer and distance methods take an isWgs84
 * flag. When it is set, the input is first projected to planar XY with the CGCS2000 transform so
 * the JTS results are in projected units.
 */
package com.jalleto.android.gw.base.map.utils

import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.MultiPolygon
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.base.coord.transform.GeoTransforms
import com.jalleto.android.gw.base.geometry.toWgs84
import com.jalleto.android.gw.base.geometry.toXY

import org.locationtech.jts.geom.Geometry as JtsGeometry
import org.locationtech.jts.io.ParseException
import org.locationtech.jts.io.WKTReader
import org.locationtech.jts.operation.distance.DistanceOp

/**
 * 几何数据处理类
 */
object GeometryUtils {

    /**
     * 获取数据的中心点
     * @param geometry 指定数据
     */
    fun center(geometry: Geometry): Point? {
        // Only polygonal input gets a JTS centroid, which is the area-weighted centre. Every other
        // type falls back to the geometry's own labelCenter.
        if (geometry is Polygon || geometry is MultiPolygon) {
            val reader = WKTReader()
            val jgeometry: JtsGeometry = reader.read(geometry.toWKT())
            val jpoint = jgeometry.centroid ?: return null
            val point = Geometry.fromWKT(jpoint.toText())
            // The centroid text is parsed back with the library's WKT parser, and anything other
            // than a Point gives null.
            return if (point is Point) point else null
        } else {
            return geometry.labelCenter
        }
    }

    /**
     * 获取数据的长度，单位为米
     * @param geometry 指定数据
     * @param isWgs84 数据的坐标系统，默认为CGCS2000投影坐标系统
     */
    @Throws(ParseException::class)
    fun length(geometry: Geometry, isWgs84: Boolean = false): Double {
        // Without projection, the JTS length is in whatever units the input coordinates already
        // use.
        if (!isWgs84) {
            val reader = WKTReader()
            val jgeometry: JtsGeometry = reader.read(geometry.toWKT())
            return jgeometry.length
        } else {
            var transform = GeoTransforms.getCgcs2000()
            val xy = geometry.toXY(transform)
            val reader = WKTReader()
            // The result of toXY is force-unwrapped, so a failed projection throws
            // NullPointerException instead of returning a value.
            return reader.read(xy!!.toWKT()).length
        }
    }

    /**
     * 获取数据的面积，单位为平方米
     * @param geometry 指定数据
     * @param isWgs84 数据的坐标系统，默认为CGCS2000投影坐标系统
     */
    @Throws(ParseException::class)
    fun area(geometry: Geometry, isWgs84: Boolean = false): Double {
        if (!isWgs84) {
            val reader = WKTReader()
            val jgeometry: JtsGeometry = reader.read(geometry.toWKT())
            // For lines and points the JTS area is 0.0. Only polygonal input gives a nonzero area.
            return jgeometry.area
        } else {
            var transform = GeoTransforms.getCgcs2000()
            val xy = geometry.toXY(transform)
            val reader = WKTReader()
            return reader.read(xy!!.toWKT()).area
        }
    }

    /**
     * 缓冲数据，单位为米
     */
    fun buffer(geometry: Geometry, buffer: Double, isWgs84: Boolean = false): Geometry {
        // The buffer distance is in the input's coordinate units. With a projected CGCS2000 input,
        // a buffer of 10.0 grows the shape by 10 units on every side.
        if (!isWgs84) {
            val reader = WKTReader()
            val jgeometry: JtsGeometry = reader.read(geometry.toWKT())
            return Geometry.fromWKT(jgeometry.buffer(buffer).toText())
        } else {
            var transform = GeoTransforms.getCgcs2000()
            val xy = geometry.toXY(transform)
            val reader = WKTReader()
            val jgeometry: JtsGeometry = reader.read(xy!!.toWKT())
            // The buffer is computed in projected XY, so the distance works as planar units. The
            // result is then turned back into WGS84 before it is returned.
            val result = Geometry.fromWKT(jgeometry.buffer(buffer).toText())
            transform = GeoTransforms.getCgcs2000()
            return result.toWgs84(transform)!!
        }
    }

    /**
     * 获取两个数据之间的最短距离，单位为米
     */
    fun distance(geometry1: Geometry, geometry2: Geometry, isWgs84: Boolean = false): Double {
        val reader = WKTReader()
        if (!isWgs84) {
            val jpoint1: JtsGeometry = reader.read(geometry1.toWKT())
            val jpoint2: JtsGeometry = reader.read(geometry2.toWKT())
            return jpoint1.distance(jpoint2)
        } else {
            // Both inputs are projected, each with a transform fetched separately, so the planar
            // distance is taken in one shared coordinate system.
            var transform = GeoTransforms.getCgcs2000()
            val xy1 = geometry1.toXY(transform)
            val jpoint1: JtsGeometry = reader.read(xy1!!.toWKT())
            transform = GeoTransforms.getCgcs2000()
            val xy2 = geometry2.toXY(transform)
            val jpoint2: JtsGeometry = reader.read(xy2!!.toWKT())
            return jpoint1.distance(jpoint2)
        }
    }

    /**
     * 判断数据是否相同
     */
    @Throws(ParseException::class)
    fun equals(geometry1: Geometry, geometry2: Geometry): Boolean {
        val reader = WKTReader()
        val jgeometry1: JtsGeometry = reader.read(geometry1.toWKT())
        val jgeometry2: JtsGeometry = reader.read(geometry2.toWKT())
        // This is the JTS equals(Geometry) overload, which tests topological equality rather than
        // identical vertex lists. A ring that starts at a different vertex still compares equal.
        return jgeometry1.equals(jgeometry2)
    }

    /**
     * 判断两个数据是否没有公共点
     */
    @Throws(ParseException::class)
    fun disjoint(geometry1: Geometry, geometry2: Geometry): Boolean {
        val reader = WKTReader()
        val jgeometry1: JtsGeometry = reader.read(geometry1.toWKT())
        val jgeometry2: JtsGeometry = reader.read(geometry2.toWKT())
        return jgeometry1.disjoint(jgeometry2)
    }

    /**
     * 判断第一个数据是否被第二个数据包含
     */
    @Throws(ParseException::class)
    fun within(geometry1: Geometry, geometry2: Geometry): Boolean {
        val reader = WKTReader()
        val jgeometry1: JtsGeometry = reader.read(geometry1.toWKT())
        val jgeometry2: JtsGeometry = reader.read(geometry2.toWKT())
        // The test is one-way: a point inside a polygon gives true for within(point, polygon) and
        // false for within(polygon, point).
        return jgeometry1.within(jgeometry2)
    }

    /**
     * 判断两个数据是否相交
     */
    @Throws(ParseException::class)
    fun intersects(geometry1: Geometry, geometry2: Geometry): Boolean {
        val reader = WKTReader()
        val jgeometry1: JtsGeometry = reader.read(geometry1.toWKT())
        val jgeometry2: JtsGeometry = reader.read(geometry2.toWKT())
        return jgeometry1.intersects(jgeometry2)
    }

    /**
     * 获取一个几何数据与几何点最近的点
     */
    @Throws(ParseException::class)
    fun nearestCoordinate(geometry: Geometry, point: Point): CoordinateResult? {
        val reader = WKTReader()
        val jgeometry: JtsGeometry = reader.read(geometry.toWKT())
        val jpoint: JtsGeometry = reader.read(point.toWKT())
        // The first coordinate returned by nearestPoints lies on the geometry and the second lies
        // on the given point. Only the first one is kept.
        val points = DistanceOp.nearestPoints(jgeometry, jpoint)
        if (points.isEmpty()) return null
        return CoordinateResult(
            distance = jgeometry.distance(jpoint),
            point = Point(points[0].x, points[0].y, points[0].z)
        )
    }

    /**
     * 获取两个几何数据相交的几何体
     */
    @Throws(ParseException::class)
    fun intersection(geometry1: Geometry, geometry2: Geometry): Geometry? {
        val reader = WKTReader()
        val jgeometry1: JtsGeometry = reader.read(geometry1.toWKT())
        val jgeometry2: JtsGeometry = reader.read(geometry2.toWKT())
        val result = jgeometry1.intersection(jgeometry2) ?: return null
        // Any exception while parsing the intersection back into a Geometry is swallowed and gives
        // null.
        return try {
            Geometry.fromWKT(result.toText())
        } catch (e: Exception) {
            null
        }
    }
}
