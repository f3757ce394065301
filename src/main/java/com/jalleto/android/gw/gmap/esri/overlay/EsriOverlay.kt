/*
 * Mirrors Marker objects as ArcGIS Graphic objects inside one GraphicsOverlay. Each added marker
 * gets a Graphic built from its converted geometry and a symbol made from its style. The marker
 * and its Graphic are kept as a pair in a concurrent map, so removal and screen identification can
 * go from one to the other. Name, visibility and opacity read and write straight through to
 * overlayName or the wrapped overlay.
 */
package com.jalleto.android.gw.gmap.esri.overlay

import android.graphics.Point

import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.jalleto.android.core.esri.MapHelper
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils
import com.jalleto.android.gw.base.map.layer.Layer
import com.jalleto.android.gw.base.map.overlay.Marker
import com.jalleto.android.gw.base.map.overlay.Overlay
import com.jalleto.android.gw.gmap.esri.utils.EsriSymbolTransform

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * ESRI矢量覆盖层对象
 * @param overlay GraphicsOverlay
 */
class EsriOverlay(
        // ESRI地图工具对象
        var mapHelper: MapHelper,
        // 图层对象
        var overlay: GraphicsOverlay,
        // 覆盖层名称
        var overlayName: String?) : Overlay() {

    // 点要素集合
    private val map = ConcurrentHashMap<Marker, Graphic>()
    // 矢量要素转换类
    internal val transform = EsriSymbolTransform()

    init {
        // Copies the overlay's visibility once at construction; later writes to layerVisible
        // change only the GraphicsOverlay, not isVisible.
        isVisible = overlay.isVisible
    }

    /**
     * Returns a fresh snapshot of the map's keys in the ConcurrentHashMap's iteration order, not
     * in insertion order.
     */
    override val markerList: List<Marker> get() = ArrayList<Marker>().apply {
        for (key in map.keys)
            add(key)
    }

    override fun addMarker(marker: Marker) {
        val graphic = Graphic(
                getEsriGeometry(marker.geometry),
                transform.getEsriSymbol(marker.style))
        // The overlay's zIndex is scaled by 100 and the marker's is added, e.g. overlay zIndex 2
        // and marker zIndex 5 give 205.
        graphic.zIndex = zIndex * 100 + marker.zIndex
        overlay.graphics.add(graphic)
        // The refresh lambda registered next re-reads the marker's geometry, style and zIndex onto
        // this same Graphic, so the marker keeps one Graphic rather than getting a new one.
        map[marker] = graphic
        //设置刷新
        setRefresh(marker) {
            graphic.geometry = getEsriGeometry(marker.geometry)
            graphic.symbol = transform.getEsriSymbol(marker.style)
            graphic.zIndex = zIndex * 100 + marker.zIndex
        }
    }

    override fun addMarker(markerList: List<Marker>) {
        val graphics = ArrayList<Graphic>()
        for (marker in markerList) {
            val graphic = Graphic(
                    getEsriGeometry(marker.geometry),
                    transform.getEsriSymbol(marker.style))
            graphic.zIndex = zIndex * 100 + marker.zIndex
            map[marker] = graphic
            graphics.add(graphic)
            //设置刷新
            setRefresh(marker) {
                graphic.geometry = getEsriGeometry(marker.geometry)
                graphic.symbol = transform.getEsriSymbol(marker.style)
                graphic.zIndex = zIndex * 100 + marker.zIndex
            }
        }
        // Graphics go into the overlay in a single addAll after the loop, while map entries and
        // refresh lambdas are set per marker.
        overlay.graphics.addAll(graphics)
    }

    override fun removeMarker(marker: Marker) {
        if (map.containsKey(marker)) {
            // remove can still return null if another thread took the entry after containsKey;
            // then nothing is removed from the overlay.
            val graphic = map.remove(marker) ?: return
            overlay.graphics.remove(graphic)
        }
    }

    override fun clearMarker() {
        // Any exception is printed and swallowed, and if an earlier step throws, the later ones
        // are skipped.
        try {
            map.clear()
            transform.clearData()
            overlay.graphics.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun queryByScreenPoint(screen: Point): List<Marker> {
        // get() blocks the calling thread until identification finishes, using a 15.0 tolerance,
        // popups-only off and at most 1000 results. Any failure, including an interrupted wait,
        // gives an empty list.
        try {
            //查询识别结果
            val identifyResult = mapHelper.mapView.identifyGraphicsOverlayAsync(overlay, screen, 15.0, false, 1000).get()
            val graphics = identifyResult.graphics ?: return emptyList()
            val markerList = ArrayList<Marker>()
            //筛选返回结果
            for (graphic in graphics) {
                val marker = getMarkerByGraphic(graphic) ?: continue
                //添加到识别结果
                markerList.add(marker)
            }
            return markerList
        } catch (e: Exception) {
            return emptyList()
        }
    }

    override val coreLayer: Layer get() = this

    override var name: String
        get() = overlayName ?: ""
        set(value) {
            overlayName = value
        }

    override var layerVisible: Boolean
        get() = overlay.isVisible
        set(value) {
            overlay.isVisible = value
        }

    override var opacity: Double
        get() = overlay.opacity.toDouble()
        set(value) {
            overlay.opacity = value.toFloat()
        }

    /**
     * 根据Graphic返回Marker
     */
    private fun getMarkerByGraphic(graphic: Graphic): Marker? {
        // Linear scan comparing values by equality, so each identified graphic costs one pass over
        // the map; graphics not in the map give null.
        for (marker in map) {
            if (marker.value == graphic)
                return marker.key
        }
        return null
    }

    /**
     * GIS核心模块坐标对象转ESRI核心模块坐标对象
     * @param geometry GIS核心模块坐标对象
     * @return ESRI核心模块坐标对象
     */
    internal fun getEsriGeometry(geometry: com.jalleto.android.core.base.coord.geometry.Geometry?): com.esri.arcgisruntime.geometry.Geometry? {
        // A null geometry passes through as null; otherwise it is converted into the map helper's
        // spatial reference.
        return if (geometry == null)
            null
        else
            GisEsriGeometryUtils.gisGeometry2EsriGeometry(geometry, mapHelper.spatialReference)
    }
}
