/*
 * Carries out the map tools on an ESRI map view. It converts the app's geometries to ESRI
 * geometries in the map's spatial reference and passes them to the view or its helpers for
 * centering, zooming, flashing and temporary drawing. Several geometries are merged with JTS
 * through WKT text, and centers come from GeometryUtils. distanceWithCenter measures the geodetic
 * length, in meters, of a two-point line from a point to a geometry's center.
 */
package com.jalleto.android.gw.gmap.esri

import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.PolylineBuilder
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.esri.MapHelper
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils
import com.jalleto.android.gw.base.map.tools.Tools
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import org.locationtech.jts.io.WKTReader

/**
 * ESRI地图工具：定位、缩放、闪烁与几何计算
 */
class EsriTools(private val mapHelper: MapHelper) : Tools() {

    /**
     * Returns null when the conversion gives no geometry, and the callers then do nothing.
     */
    private fun esri(geometry: Geometry): com.esri.arcgisruntime.geometry.Geometry? =
            GisEsriGeometryUtils.gisGeometry2EsriGeometry(geometry, mapHelper.spatialReference)

    override fun centerAt(vararg geometry: Geometry) {
        val list = geometry.toList()
        if (list.isEmpty()) return
        // Several geometries are merged first, so the view centers on the center of their union; a
        // null center skips the move.
        val center = center(if (list.size == 1) list[0] else union(list)) ?: return
        mapHelper.mapView?.setViewpointCenterAsync(GisEsriGeometryUtils.gisPoint2EsriPoint(center, mapHelper.spatialReference))
    }

    override fun centerAndScaleAt(geometry: Geometry, scale: Double, callback: (() -> Unit)?) {
        val center = center(geometry) ?: return
        val future = mapHelper.mapView?.setViewpointCenterAsync(GisEsriGeometryUtils.gisPoint2EsriPoint(center, mapHelper.spatialReference), scale)
        // The callback is posted to the helper's handler when the viewpoint change is done, or at
        // once when there is no map view.
        callback?.let { cb -> future?.addDoneListener { mapHelper.handler.post(cb) } ?: mapHelper.handler.post(cb) }
    }

    override fun centerAndZoomAt(callback: (() -> Unit)?, geometry: Geometry) {
        val esriGeometry = esri(geometry) ?: return
        mapHelper.viewpointHelper.setViewpointAsync(esriGeometry, false, callback?.let { Runnable(it) })
    }

    override fun centerAndPaddingAt(geometry: Geometry, padding: Double) {
        val esriGeometry = esri(geometry) ?: return
        // Fits the geometry in the view with the given padding around it.
        mapHelper.mapView?.setViewpointGeometryAsync(esriGeometry, padding)
    }

    override fun flashGeometry(vararg geometry: Geometry) {
        // Geometries that fail to convert are skipped.
        mapHelper.tempDrawHelper.flashGeometry(*geometry.mapNotNull { esri(it) }.toTypedArray())
    }

    override fun momentGeometry(polygon: Polygon?) {
        polygon?.let { mapHelper.tempDrawHelper.drawMomentGeometry(esri(it)) }
    }

    override fun clearTempOperation() {
        // Dismisses any open callout before clearing the helper's temporary content.
        mapHelper.calloutHelper?.dismissCallout()
        mapHelper.clear()
    }

    override fun isFirstLocation(first: Boolean) {
        mapHelper.gpsLocationHelper?.setFirstLocation(first)
    }

    override fun union(list: List<Geometry>): Geometry {
        val reader = WKTReader()
        var result: org.locationtech.jts.geom.Geometry? = null
        list.forEach {
            // Each geometry is parsed from its WKT and unioned into the running result; two
            // separate points, for example, end up as one multipoint.
            val jts = reader.read(it.toWKT())
            result = result?.union(jts) ?: jts
        }
        // An empty list leaves result null, so an empty geometry collection is returned instead.
        return Geometry.fromWKT(result?.toText() ?: "GEOMETRYCOLLECTION EMPTY")
    }

    override fun center(geometry: Geometry): Point? = GeometryUtils.center(geometry)

    /**
     * 点到几何中心的大地线长度（米）
     */
    override fun distanceWithCenter(point: Point, geometry: Geometry): Double? {
        // Null when the geometry has no center.
        val center = center(geometry) ?: return null
        val sr = mapHelper.spatialReference
        val builder = PolylineBuilder(sr)
        builder.addPart()
        builder.addPoint(GisEsriGeometryUtils.gisPoint2EsriPoint(point, sr))
        builder.addPoint(GisEsriGeometryUtils.gisPoint2EsriPoint(center, sr))
        // Measured along a great elliptic curve between the two points, in meters.
        return GeometryEngine.lengthGeodetic(builder.toGeometry(), LinearUnit(LinearUnitId.METERS), GeodeticCurveType.GREAT_ELLIPTIC)
    }
}
