package com.jalleto.android.gw.base.map

import com.jalleto.android.core.base.coord.geometry.Envelope
import com.jalleto.android.gw.base.map.layer.Layer
import com.jalleto.android.gw.base.map.layer.LayerNode
import com.jalleto.android.gw.base.map.overlay.Overlay
import java.io.File

/**
 * 地图
 *
 */
interface CoreMap {

    /** 获取全图范围 */
    fun getFullEnvelope(): Envelope?

    /** 添加底图 */
    fun addBasemapLayer(layer: Layer)

    /** 直接调用构造函数创建即可 */
    @Deprecated(message = "直接调用构造函数创建即可", replaceWith = ReplaceWith("EsriTifLayer(file)", "com.jalleto.android.gw.gmap.esri.layer.EsriTifLayer"))
    fun createTifLayer(file: File): Layer

    /** 添加业务图层 */
    fun addBusinessLayer(layer: Layer)

    /** 根据名称获取底图图层节点 */
    fun getBaseLayerNode(name: String): LayerNode?

    /** 获取全部底图图层节点 */
    fun getBaseLayerNode(): List<LayerNode>

    /** 获取底图图层节点List集合 */
    fun getBaseLayerRoot(): List<LayerNode>

    /** 根据名称获取业务图层节点 */
    fun getBusinessLayerNode(name: String): LayerNode?

    /** 获取全部业务图层节点 */
    fun getBusinessLayerNode(): List<LayerNode>

    /** 根据名称删除业务图层 */
    @Deprecated("请使用removeBusinessLayerNodeByName")
    fun removeBusinessLayerNode(vararg names: String)

    /** 根据名称删除业务图层 */
    fun removeBusinessLayerNodeByName(vararg names: String)

    /** 根据ID删除业务图层 */
    fun removeBusinessLayerNodeById(vararg ids: String)

    /** 获取业务图层树 */
    fun getBusinessLayerRoot(): List<LayerNode>

    // ------------------------------------------------------------

    /** 创建覆盖物组 */
    fun createOverlay(name: String): Overlay?

    /** 创建覆盖物组 （临时，不存入Overlay集合） */
    fun createOverlayTmp(name: String): Overlay?

    /** 删除覆盖物组 */
    fun deleteOverlay(name: String)

    /** 删除覆盖物组 （临时，不存入Overlay集合） */
    fun deleteOverlayTmp(name: String)

    /** 清除所有创键数据（临时，数组中除了Overlay集合的覆盖物都会被清除） */
    fun clearAllOverlayTmp()

}
