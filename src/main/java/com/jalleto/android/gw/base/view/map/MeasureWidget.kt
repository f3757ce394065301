/*
 * A toggle widget that, while started, turns each map click into a map point and marks it with a
 * red circle on a temporary overlay named after the widget. It then writes the running length,
 * area or coordinate to the bottom text. UiManager passes clicks to onMapClick only while the
 * widget is started. onStart and onStop both clear the collected points, and onStop also deletes
 * the overlay.
 */
package com.jalleto.android.gw.base.view.map

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.View
import android.widget.Button
import com.jalleto.android.core.base.coord.geometry.MultiPoint
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.base.coord.geometry.Polyline
import com.jalleto.android.gw.base.map.overlay.PointMarker
import com.jalleto.android.gw.base.map.overlay.SimplePointStyle
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import com.jalleto.android.core.base.coord.geometry.Point as MapPoint

/**
 * 测量：工作中单击地图添加点，底部显示长度（米）、面积（平方米）或坐标
 *
 * @property type 测量类型
 */
class MeasureWidget(name: String, title: String, val type: Type) : UiWidget(name, title) {

    enum class Type { LENGTH, AREA, COORDINATE }

    /**
     * Clicked points in map coordinates, in click order; in COORDINATE mode it holds only the
     * latest point.
     */
    private val points = ArrayList<MapPoint>()

    override fun createView(context: Context): View? = Button(context).apply {
        text = title
        setOnClickListener { if (isStarted) stop() else start() }
    }

    override fun onStart() {
        points.clear()
        widgetManager?.setBottomText(title)
    }

    override fun onStop() {
        points.clear()
        mapView?.map?.deleteOverlayTmp(name)
    }

    override fun onMapClick(screen: Point): Boolean {
        val mapView = mapView ?: return false
        val point = mapView.screenToMapPoint(screen)
        // Coordinate mode reports just the last click, so earlier points are dropped first.
        if (type == Type.COORDINATE) points.clear()
        points.add(point)
        // If createOverlayTmp returns null, no marker is drawn, but the point is still recorded.
        mapView.map.createOverlayTmp(name)?.addMarker(PointMarker(point, SimplePointStyle(SimplePointStyle.Type.CIRCLE, Color.RED, 8.0)))
        val text = try {
            when (type) {
                Type.COORDINATE -> "X: %.3f  Y: %.3f".format(point.x, point.y)
                // A length needs two points; after the first click the title stays shown.
                Type.LENGTH -> if (points.size < 2) title else "%.2f 米".format(GeometryUtils.length(Polyline(listOf(multiPoint()))))
                // An area needs three points; e.g. clicks A, B, C give the closed ring A, B, C, A
                // through multiPoint(true).
                Type.AREA -> if (points.size < 3) title else "%.2f 平方米".format(GeometryUtils.area(Polygon(listOf(multiPoint(true)))))
            }
        } catch (e: Exception) {
            // A geometry error shows its message in the bottom text instead of a result.
            e.message
        }
        widgetManager?.setBottomText(text)
        return true
    }

    private fun multiPoint(close: Boolean = false) = MultiPoint().apply {
        points.forEach { addPoint(it) }
        // Repeating the first point closes the ring; callers pass true only once at least three
        // points exist.
        if (close) addPoint(points[0])
    }
}
