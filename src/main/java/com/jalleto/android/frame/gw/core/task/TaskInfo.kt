/*
 * Gives every task an id, an optional geometry, and shared helpers that flatten that geometry and
 * find its centre.
 */
package com.jalleto.android.frame.gw.core.task

import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.MultiPolygon
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.gw.base.map.tools.Tools
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import java.io.Serializable

abstract class TaskInfo : Serializable {
    abstract fun getTaskId(): String?
    abstract fun getTaskGeometry(): Geometry?

    fun getGeometryList(): List<Geometry> {
        // A MultiPolygon expands to its polygons. Any other geometry becomes a one-item list, and
        // a null geometry gives an empty list.
        return getTaskGeometry()?.let { geometry ->
            when (geometry) {
                is MultiPolygon -> {
                    geometry.polygonList
                }

                is Polygon -> {
                    arrayListOf(geometry)
                }

                else -> {
                    arrayListOf(geometry)
                }
            }
        } ?: emptyList()
    }

    /**
     * With tools, all geometries are unioned and centred. Without tools, only the first geometry
     * is centred, so a MultiPolygon of three polygons yields the centre of its first polygon.
     */
    fun getCenter(tools: Tools?): Point? {
        val geometryList = getGeometryList()
        if (geometryList.isEmpty()) {
            return null
        }
        if (tools != null) {
            return tools.center(tools.union(geometryList))
        }
        return GeometryUtils.center(geometryList[0])
    }

}
