/*
 * Wraps an ArcGISMapImageLayer for the map service at the given URL. Name, visibility and opacity
 * are passed straight through, with opacity converted between Float and Double; reload does
 * nothing.
 */
package com.jalleto.android.gw.gmap.esri.layer

import com.esri.arcgisruntime.layers.ArcGISMapImageLayer
import com.jalleto.android.gw.base.map.layer.Layer

/**
 * @description: ESRI 地图影像服务图层
 * 
 */
class EsriImageLayer : Layer, IEsriLayer {

    private val layer: ArcGISMapImageLayer

    override val coreLayer: Layer
        get() = this

    override var name: String
        get() = layer.name
        set(value) {
            layer.name = value
        }

    override var layerVisible: Boolean
        get() = layer.isVisible
        set(value) {
            layer.isVisible = value
        }

    override var opacity: Double
        get() = layer.opacity.toDouble()
        set(value) {
            layer.opacity = value.toFloat()
        }

    constructor(url: String) {
        layer = ArcGISMapImageLayer(url)
        // Copies the runtime layer's initial visibility into the inherited isVisible.
        isVisible = layer.isVisible
    }

    override fun reload() {
        //不需要
    }

    override fun getEsriLayer(): com.esri.arcgisruntime.layers.Layer {
        return layer
    }

}
