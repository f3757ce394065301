package com.jalleto.android.gw.gmap.esri.layer

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay

/**
 * 由ESRI绘制图层实现的图层，添加到地图后调用loadOverlay()加载内容
 */
interface IEsriOverlay {
    /** 对应的ESRI绘制图层 */
    fun getEsriOverlay(): GraphicsOverlay?

    /** 加载图层内容 */
    fun loadOverlay()
}
