/*
 * Wraps an ArcGIS FeatureLayer built on a ServiceFeatureTable at the given URL. It exposes the
 * layer's name, visibility and opacity as the base Layer's properties, converting opacity between
 * the runtime's Float and Double.
 */
package com.jalleto.android.gw.gmap.esri.layer

import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer
import com.jalleto.android.gw.base.map.layer.Layer

/**
 * @description: ESRI矢量要素图层
 * 
 */
class EsriFeatureLayer : Layer, IEsriLayer {

    private val layer: FeatureLayer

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

    constructor(url: String, definitionExpression: String? = null) {
        val table = ServiceFeatureTable(url)
        // When given, the definition expression filters which features the table returns from the
        // service; null leaves the table unfiltered.
        definitionExpression?.let {
            table.definitionExpression = it
        }
        layer = FeatureLayer(table)
        isVisible = layer.isVisible
    }

    override fun reload() {
        //不需要
    }

    override fun getEsriLayer(): com.esri.arcgisruntime.layers.Layer {
        return layer
    }
}
