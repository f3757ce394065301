/*
 * Declares the map navigation and display operations that a map implementation supplies, plus a
 * few concrete overloads that delegate to them. Centering, zooming and padding move the view to a
 * geometry, and the flash and moment operations show temporary graphics. union, center and
 * distanceWithCenter do geometry math. momentCircle builds its circle by buffering the point
 * through GeometryUtils and passes the result to momentGeometry.
 */
package com.jalleto.android.gw.base.map.tools

import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.gw.base.map.utils.GeometryUtils

/**
 * 地图工具
 */
abstract class Tools {

    /** 地图居中到几何中心 */
    abstract fun centerAt(vararg geometry: Geometry)

    /** 地图居中到几何中心并缩放到指定比例，完成后回调 */
    abstract fun centerAndScaleAt(geometry: Geometry, scale: Double, callback: (() -> Unit)? = null)

    /** 地图缩放到几何范围，完成后回调 */
    abstract fun centerAndZoomAt(callback: (() -> Unit)?, geometry: Geometry)

    /**
     * Overload for callers that need no completion callback.
     */
    fun centerAndZoomAt(geometry: Geometry) = centerAndZoomAt(null, geometry)

    /** 地图缩放到几何范围，四周留出 padding 像素 */
    abstract fun centerAndPaddingAt(geometry: Geometry, padding: Double)

    /** 闪烁显示几何 */
    abstract fun flashGeometry(vararg geometry: Geometry)

    /**
     * On the JVM a vararg parameter is already an array, so both overloads would share one
     * signature; the distinct JVM name keeps them apart.
     */
    @JvmName("flashGeometryArray")
    fun flashGeometry(geometries: Array<Geometry>) = flashGeometry(*geometries)

    /** 短暂显示面 */
    abstract fun momentGeometry(polygon: Polygon?)

    /** 短暂显示以点为圆心、radius（地图坐标单位）为半径的圆 */
    fun momentCircle(point: Point, radius: Double) = momentGeometry(GeometryUtils.buffer(point, radius) as? Polygon)

    /** 清除临时操作（闪烁、临时图形等） */
    abstract fun clearTempOperation()

    /** 是否首次定位时移动地图 */
    abstract fun isFirstLocation(first: Boolean)

    /** 合并几何 */
    abstract fun union(list: List<Geometry>): Geometry

    /** 几何中心点 */
    abstract fun center(geometry: Geometry): Point?

    /** 点到几何中心的距离（米） */
    abstract fun distanceWithCenter(point: Point, geometry: Geometry): Double?
}
