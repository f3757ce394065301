/*
 * Collects tapped map points into a shape being drawn and redraws it on a named graphics overlay.
 * startDraw resets the point list, optionally from a seed geometry, registers the sketch as a
 * single-tap listener and redraws. Each tap is converted to a map point and passed to addPoint,
 * which appends it and redraws. result builds a point, polyline or closed polygon from the points
 * when read. stopDraw unregisters the listener, reads result before clearing the type, and redraws
 * only that final shape.
 */
package com.jalleto.android.gw.gmap.esri

import android.graphics.Color
import android.view.MotionEvent
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.MultiPoint
import com.jalleto.android.core.base.coord.geometry.MultiPolygon
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.base.coord.geometry.Polyline
import com.jalleto.android.core.esri.MapHelper
import com.jalleto.android.core.esri.callback.OnMapSingleTapListener
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils
import com.jalleto.android.gw.base.map.sketch.DrawType
import com.jalleto.android.gw.base.map.sketch.Sketch

/**
 * ESRI绘图：绘制中单击地图添加点，点绘制只保留最后一个点
 */
class EsriSketch(private val mapHelper: MapHelper) : Sketch, OnMapSingleTapListener {

    /**
     * Null means no drawing session is active; isDraw, addPoint, stopDraw and refresh all depend
     * on it.
     */
    private var type: DrawType? = null
    /**
     * Vertices in tap order; a polygon ring is kept open here, without a repeated first point, and
     * is closed only when result is built.
     */
    private val points = ArrayList<Point>()

    override val result: Geometry?
        get() = when (type) {
            DrawType.POINT -> points.lastOrNull()
            // Needs two points: one tap gives null, and two taps give a one-part polyline.
            DrawType.POLYLINE -> if (points.size < 2) null else Polyline(listOf(toMultiPoint(points)))
            // Closes the ring by appending the first point again, so taps A, B, C give the ring A,
            // B, C, A; fewer than three points give null.
            DrawType.POLYGON -> if (points.size < 3) null else Polygon(listOf(toMultiPoint(points + points[0])))
            null -> null
        }

    override fun startDraw(type: DrawType?, seed: Geometry?) {
        // Ends any earlier session first, which unregisters its listener, so the listener is not
        // added twice.
        stopDraw()
        // A null type falls back to point drawing.
        this.type = type ?: DrawType.POINT
        points.clear()
        // Only the first part or ring of a seed is used, and other geometry types leave the list
        // empty.
        when (seed) {
            is Point -> points.add(seed)
            is Polyline -> seed.multiPointList.firstOrNull()?.let { points.addAll(it.pointList) }
            is Polygon -> seed.multiPointList.firstOrNull()?.let { ring ->
                points.addAll(ring.pointList)
                // Drops a closing vertex equal to the first one, so the ring stays open and result
                // does not close it twice.
                if (points.size > 1 && points.first().x == points.last().x && points.first().y == points.last().y) points.removeAt(points.size - 1)
            }
            is MultiPolygon -> seed.polygonList.firstOrNull()?.multiPointList?.firstOrNull()?.let { points.addAll(it.pointList.dropLast(1)) }
        }
        mapHelper.addOnMapSingleTapListener(this)
        refresh()
    }

    override fun stopDraw() {
        // Nothing to do when no session is active.
        if (type == null) return
        mapHelper.removeOnMapSingleTapListener(this)
        // result depends on type, so it is read before type is cleared; refresh then draws this
        // final shape without vertex markers.
        val shape = result
        type = null
        refresh(shape)
    }

    override fun isDraw(): Boolean = type != null

    override fun goBack() {
        // Removes the latest vertex; an empty list is left as it is.
        if (points.isNotEmpty()) points.removeAt(points.size - 1)
        refresh()
    }

    override fun addPoint(point: Point) {
        if (type == null) return
        // Point drawing keeps only the last tap.
        if (type == DrawType.POINT) points.clear()
        points.add(point)
        refresh()
    }

    override fun onSingleTap(event: MotionEvent): Boolean {
        // Returns false, leaving the tap unhandled, when there is no map view or the screen point
        // cannot be converted.
        val mapPoint = mapHelper.mapView?.screenToLocation(android.graphics.Point(event.x.toInt(), event.y.toInt())) ?: return false
        addPoint(GisEsriGeometryUtils.esriPoint2GisPoint(mapPoint))
        return true
    }

    private fun toMultiPoint(list: List<Point>): MultiPoint = MultiPoint().apply { list.forEach { addPoint(it) } }

    /**
     * 重绘绘制图层：绘制结束后只保留结果图形
     */
    private fun refresh(result: Geometry? = this.result) {
        // Skips drawing when there is no overlay helper; the overlay is found by name, so repeated
        // calls reuse it.
        val overlay = mapHelper.overlayHelper?.createOrFindOverlay(OVERLAY_NAME) ?: return
        // The whole sketch is redrawn from scratch on each call.
        overlay.graphics.clear()
        val sr = mapHelper.spatialReference
        val line = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 2f)
        // Lines and polygons are drawn as a shape, polygons with a translucent red fill; a point
        // result is drawn below as a marker instead.
        result?.takeIf { it !is Point }?.let {
            val symbol = if (it is Polygon) SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x40FF0000, line) else line
            overlay.graphics.add(Graphic(GisEsriGeometryUtils.gisGeometry2EsriGeometry(it, sr), symbol))
        }
        (if (type != null) points else listOfNotNull(result as? Point)).forEach {
            overlay.graphics.add(Graphic(GisEsriGeometryUtils.gisPoint2EsriPoint(it, sr), SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 10f)))
        }
    }

    companion object {
        private const val OVERLAY_NAME = "gw_gmap_esri_sketch"
    }
}
