/*
 * Wraps any ArcGIS runtime layer behind the base Layer interface. For an ArcGISMapImageLayer with
 * a non-empty subIdList, visibility and opacity are read from and applied to the listed sublayers,
 * found by recursive walks of the sublayer tree; otherwise they act on the whole layer. reload
 * sets a refresh interval and retries loading. For feature layers it then checks the map scale
 * through the handler every 2 s, and once the scale is in the layer's range it clears the interval
 * 2 s later. init is separate and copies the current visibility into isVisible.
 */
package com.jalleto.android.gw.gmap.esri.layer

import android.os.Handler
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer
import com.esri.arcgisruntime.layers.ArcGISMapImageSublayer
import com.esri.arcgisruntime.layers.ArcGISSublayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.util.ListenableList
import com.jalleto.android.gw.base.map.layer.Layer

/**
 * @description: ESRI 图层封装类
 * 
 */
class EsriLayer: Layer, IEsriLayer {

    /**
     * Public and mutable; deferred handler tasks read it again when they run, so they act on
     * whatever layer is assigned by then.
     */
    var layer: com.esri.arcgisruntime.layers.Layer

    /**
     * Only read for its current scale; when null, reload never clears the feature refresh
     * interval.
     */
    private val mapView: MapView?
    private val handler: Handler

    override val coreLayer: Layer
        get() = this

    override var name: String
        get() = layer.name
        set(value) {
            layer.name = value
        }

    /**
     * Visibility of the layer.
     * For an ArcGISMapImageLayer with sub layer ids, this applies to those sub layers.
     */
    override var layerVisible: Boolean
        get() = if (layer !is ArcGISMapImageLayer) {
            layer.isVisible
        } else {
            // True when any listed sublayer, at any depth, is visible; false when none of the ids
            // is found.
            val subLayerIdList = subIdList
            if (subLayerIdList.isEmpty()) {
                layer.isVisible
            } else {
                getImageSubLayerVisible(
                    (layer as ArcGISMapImageLayer).sublayers,
                    subLayerIdList
                )
            }
        }
        set(value) {
            if (layer !is ArcGISMapImageLayer) {
                layer.isVisible = value
            } else {
                val subLayerIdList = subIdList
                if (subLayerIdList.isEmpty()) {
                    layer.isVisible = value
                } else {
                    // Listed sublayers get the value, and any sublayer that has children is also
                    // set visible.
                    setImageSubLayerVisible(
                        (layer as ArcGISMapImageLayer).sublayers,
                        subLayerIdList,
                        value
                    )
                }

            }
        }

    /**
     * 透明度
     */
    override var opacity: Double
        get() = if (layer !is ArcGISMapImageLayer) {
            layer.opacity.toDouble()
        } else {
            val subLayerIdList = subIdList
            if (subLayerIdList.isEmpty()) {
                layer.opacity.toDouble()
            } else {
                // Returns the first listed sublayer's opacity in depth-first order, or -1.0 when
                // no id matches.
                getImageSubLayerOpacity(
                    (layer as ArcGISMapImageLayer).sublayers,
                    subLayerIdList
                )
            }
        }
        set(value) {
            if (layer !is ArcGISMapImageLayer) {
                layer.opacity = value.toFloat()
            } else {
                val subLayerIdList = subIdList
                if (subLayerIdList.isEmpty()) {
                    layer.opacity = value.toFloat()
                } else {
                    // Applies only to listed sublayers that are ArcGISMapImageSublayer; others
                    // keep their opacity.
                    setImageSubLayerOpacity(
                        (layer as ArcGISMapImageLayer).sublayers,
                        subLayerIdList,
                        value
                    )
                }
            }
        }

    constructor(layer: com.esri.arcgisruntime.layers.Layer, mapView: MapView?, handler: Handler) {
        this.layer = layer
        this.mapView = mapView
        this.handler = handler
    }

    /**
     * Same decision as the layerVisible getter, but the result is stored in isVisible; the
     * constructor does not call this.
     */
    fun init() {
        if (layer !is ArcGISMapImageLayer) {
            isVisible = layer.isVisible
        } else {
            val subLayerIdList = subIdList
            if (subLayerIdList.isEmpty()) {
                isVisible = layer.isVisible
            } else {
                isVisible = getImageSubLayerVisible(
                    (layer as ArcGISMapImageLayer).sublayers,
                    subLayerIdList
                )
            }
        }
    }

    override fun reload() {
        // Feature layers refresh every 200 ms until stopFeatureRefresh clears the interval; image
        // layers get 1000 ms, which nothing in this class resets. retryLoadAsync then asks the
        // runtime to retry loading.
        if (layer is FeatureLayer) {
            (layer as FeatureLayer).refreshInterval = 200L
            stopFeatureRefresh()
        } else if (layer is ArcGISMapImageLayer) {
            (layer as ArcGISMapImageLayer).refreshInterval = 1000L
        }
        layer.retryLoadAsync()
    }

    /**
     * 取消要素图层的定时刷新（refreshInterval）
     * 地图比例尺在图层可显示范围内时，2秒后取消刷新；否则2秒后再次检查比例尺
     */
    private fun stopFeatureRefresh() {
        if (layer !is FeatureLayer) {
            return
        }
        if (mapView == null) {
            return
        }
        val mapCurScale : Double
        // Reading the scale can throw; any exception ends the routine, leaving the 200 ms interval
        // set.
        try {
            mapCurScale = mapView.mapScale
        } catch (ex : Exception) {
            //获取比例尺失败时不再处理
            return
        }
        val maxZoomScale = (layer as FeatureLayer).maxScale
        // Scales are denominators: minScale is the zoomed-out bound and maxScale the zoomed-in
        // one, so in range means maxScale < scale < minScale. E.g. minScale 100000, maxScale 5000:
        // at 20000 the interval is cleared after 2 s, at 200000 it checks again in 2 s. Both
        // bounds are strict, so a scale equal to either one counts as out of range. A bound of 0
        // means that side has no limit.
        val minZoomScale = (layer as FeatureLayer).minScale
        if ((minZoomScale == 0.0 || mapCurScale < minZoomScale) && (maxZoomScale == 0.0 || mapCurScale > maxZoomScale)){ //要素刷新时能显示的比例尺(最小比例尺 > min > ... > max > 最大比例尺)
            handler.postDelayed(
                {
                    // Reads the field again when the task runs and copies it to a local so the
                    // type check can smart-cast; if a non-feature layer has been assigned
                    // meanwhile, nothing happens.
                    val layer = this@EsriLayer.layer
                    if (layer is FeatureLayer) {
                        layer.refreshInterval = 0L
                    }
                }, 2000L
            ) //保证refreshInterval的设置生效以更新图层,2秒后取消刷新
        } else {
            // Re-posts itself with no limit, so the handler keeps checking every 2 s for as long
            // as the scale stays out of range.
            handler.postDelayed({ this@EsriLayer.stopFeatureRefresh() }, 2000L) //2秒后再次检查比例尺
        }
    }

    override fun getEsriLayer(): com.esri.arcgisruntime.layers.Layer {
        return layer
    }

    /**
     * 设置地图影像图层中包含的子图层的显示和隐藏
     * 含有子图层的分组图层会被设为显示，并对其子图层递归处理。
     *
     * @param sublayerList 同一图层的子图层列表（请勿跨图层传递）
     * @param layerIdList  子图层ID,列表中包含的子图层将被设置，其余忽略
     * @param visible      设置传入的subLayer的显示与隐藏
     */
    private fun setImageSubLayerVisible(
        sublayerList: ListenableList<ArcGISSublayer>, layerIdList: List<Long>,
        visible: Boolean
    ) {
        // Ids are matched at every depth, not only the top level, so a listed id inside a group is
        // found.
        for (sublayer in sublayerList) {
            if (layerIdList.contains(sublayer.id)) {
                sublayer.isVisible = visible
            }
            val subSublayerList = sublayer.sublayers
            if (null != subSublayerList && !subSublayerList.isEmpty()) {
                // Runs after the listed-id check, so any sublayer that has children ends visible
                // whatever value is given.
                sublayer.isVisible = true
                setImageSubLayerVisible(subSublayerList, layerIdList, visible)
            }
        }
    }

    /**
     * 获取地图影像图层中目标子图层是否有显示的
     *
     * @param sublayerList 同一图层的子图层列表（请勿跨图层传递）
     * @param layerIdList  子图层ID
     */
    private fun getImageSubLayerVisible(
        sublayerList: ListenableList<ArcGISSublayer>,
        layerIdList: List<Long>
    ): Boolean {
        // Depth-first search that stops at the first visible listed sublayer; a listed but hidden
        // group still has its children searched. E.g. ids [7], hidden group 1 containing visible
        // sublayer 7: returns true.
        var visible = false
        for (sublayer in sublayerList) {
            if (layerIdList.contains(sublayer.id) && sublayer.isVisible) {
                visible = true
                break
            }
            val subSublayerList = sublayer.sublayers
            if (null != subSublayerList && !subSublayerList.isEmpty()) {
                if (getImageSubLayerVisible(
                        subSublayerList,
                        layerIdList
                    )
                ) {
                    visible = true
                    break
                }
            }
        }
        return visible
    }

    /**
     * 设置地图影像图层中包含的子图层的透明度
     * 对含有子图层的分组图层递归处理。
     *
     * @param sublayerList 同一图层的子图层列表（请勿跨图层传递）
     * @param layerIdList  子图层ID,列表中包含的子图层将被设置,其余忽略
     * @param opacity      设置透明度（0~1）
     */
    private fun setImageSubLayerOpacity(
        sublayerList: ListenableList<ArcGISSublayer>,
        layerIdList: List<Long>,
        opacity: Double
    ) {
        for (sublayer in sublayerList) {
            if (layerIdList.contains(sublayer.id)) {
                if (sublayer is ArcGISMapImageSublayer) { //该类可设置透明度
                    sublayer.opacity = opacity.toFloat()
                }
            }
            val subSublayerList = sublayer.sublayers
            if (null != subSublayerList && !subSublayerList.isEmpty()) {
                setImageSubLayerOpacity(subSublayerList, layerIdList, opacity)
            }
        }
    }

    /**
     * 获取地图影像图层中首个目标子图层的透明度
     *
     * @param sublayerList 同一图层的子图层列表（请勿跨图层传递）
     * @param layerIdList  子图层ID
     */
    private fun getImageSubLayerOpacity(
        sublayerList: ListenableList<ArcGISSublayer>,
        layerIdList: List<Long>
    ): Double {
        // -1.0 marks no match, so after a recursive miss the loop goes on to the next sibling
        // instead of stopping.
        var opacity = -1.0 //-1为默认值
        for (sublayer in sublayerList) {
            // E.g. ids [5], and the top sublayer 2 is a group whose child 5 has opacity 0.4:
            // sublayer 2 is not listed, so the recursion returns 0.4 and the loop stops.
            if (layerIdList.contains(sublayer.id)) {
                opacity = sublayer.opacity.toDouble()
                break
            }
            val subSublayerList = sublayer.sublayers
            if (null != subSublayerList && !subSublayerList.isEmpty()) {
                opacity = getImageSubLayerOpacity(subSublayerList, layerIdList)
                if (opacity != -1.0) {
                    break
                }
            }
        }
        return opacity
    }
}
