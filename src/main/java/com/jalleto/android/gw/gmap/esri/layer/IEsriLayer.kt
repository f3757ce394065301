package com.jalleto.android.gw.gmap.esri.layer

/**
 * 由ESRI图层实现的图层
 */
interface IEsriLayer {
    /** 对应的ESRI图层 */
    fun getEsriLayer(): com.esri.arcgisruntime.layers.Layer?
}
