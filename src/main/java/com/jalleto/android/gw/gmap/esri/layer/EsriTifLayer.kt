/*
 * Wraps a raster layer read from a GeoTIFF file as an app layer. Name, visibility and opacity are
 * forwarded to the ESRI layer, which getEsriLayer hands to the map. On creation the layer takes
 * the file's name.
 */
package com.jalleto.android.gw.gmap.esri.layer

import com.esri.arcgisruntime.layers.RasterLayer
import com.esri.arcgisruntime.raster.Raster
import com.jalleto.android.gw.base.map.layer.Layer
import java.io.File

/**
 * GeoTIFF影像图层
 */
class EsriTifLayer(file: File) : Layer(), IEsriLayer {

    private val layer = RasterLayer(Raster(file.path))

    override val coreLayer: Layer
        get() = this

    override var name: String
        get() = layer.name ?: ""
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
            // The ESRI layer stores opacity as a float, so the value is converted both ways.
            layer.opacity = value.toFloat()
        }

    init {
        layer.name = file.name
        // Copies the ESRI layer's starting visibility to the base class flag.
        isVisible = layer.isVisible
    }

    override fun reload() {
        // Retries loading the raster, for example after a failed load.
        layer.retryLoadAsync()
    }

    override fun getEsriLayer(): com.esri.arcgisruntime.layers.Layer {
        return layer
    }
}
