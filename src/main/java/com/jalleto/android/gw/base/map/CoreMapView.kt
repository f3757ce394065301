package com.jalleto.android.gw.base.map

import android.graphics.Point
import com.jalleto.android.core.base.coord.geometry.Envelope
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.gw.base.map.dict.Dict
import com.jalleto.android.gw.base.map.layer.Layer
import com.jalleto.android.gw.base.map.query.Query
import com.jalleto.android.gw.base.map.query.ServerType
import com.jalleto.android.gw.base.map.search.Search
import com.jalleto.android.gw.base.map.sketch.Sketch
import com.jalleto.android.gw.base.map.tools.Tools
import com.jalleto.android.gw.base.view.GisMap
import com.jalleto.android.lib.base.BaseActivity
import com.jalleto.android.lib.base.BaseFragment

/**
 * 地图视图
 *
 */
interface CoreMapView {

    /** 数据字典 */
    val dict: Dict

    /** 绘图 */
    val sketch: Sketch

    /** 搜索 */
    val search: Search

    /** 工具 */
    val tools: Tools

    /** 查询 */
    val query: Query

    /** 地图控件 */
    val map: GisMap

    /** Activity创建调用 */
    fun create(activity: BaseActivity) {}

    /** Fragment创建调用 */
    fun create(fragment: BaseFragment) {}

    /** 暂停使用 */
    abstract fun pause()

    /** 恢复使用 */
    abstract fun resume()

    /** 销毁使用 */
    abstract fun destroy()

    /** 配置文件加载完成回调 */
    abstract fun setOnConfigLoaded(configLoaded: () -> Unit)

    /** 地图加载完成回调 */
    abstract fun setOnMapLoaded(mapLoaded: () -> Unit)

    /** 地图是否加载完成 */
    abstract fun isLoaded(): Boolean

    /** 设置地图配置 */
    abstract fun setConfig(config: String)

    /** 设置GmapServer服务地址 */
    abstract fun setGmapServer(gmapServer: String, serverType: ServerType? = null)

    /** 添加地图图层状态变化监听 */
    abstract fun addOnLayerStatusChangedListener(listener: (layer: Layer, isLoadOK: Boolean, exception: Exception?) -> Unit)

    /** 移除地图图层状态变化监听 */
    abstract fun removeOnLayerStatusChangedListener(listener: (layer: Layer, isLoadOK: Boolean, exception: Exception?) -> Unit)

    /** 设置地图支持的缩放比例值的下限值 */
    abstract fun setMinScale(min: Float)

    /** 设置地图支持的缩放比例值的上限值 */
    abstract fun setMaxScale(max: Float)

    /** 获取地图比例 */
    abstract fun getScale(): Double

    /** 获取当前范围 */
    abstract fun getEnvelope(): Envelope

    /** 设置地图旋转角度 */
    abstract fun setMapAngle(angle: Double)

    /** 获取地图旋转角度 */
    abstract fun getMapAngle(): Double

    /** 获取地图中心点 */
    abstract fun getCenter(): com.jalleto.android.core.base.coord.geometry.Point

    /** 地图居中到传入几何中心过 */
    abstract fun centerAt(vararg geometry: Geometry)

    /** 设置遮罩 */
    abstract fun setMaskPolygon(polygon: Polygon)

    /** 设置地图被双击监听 */
    abstract fun addOnDoubleClickListener(clickListener: (screen: Point) -> Unit)

    /** 清除地图被双击监听 */
    abstract fun removeOnDoubleClickListener(clickListener: (screen: Point) -> Unit)

    /** 设置地图被长按监听 */
    abstract fun addOnLongClickListener(clickListener: (screen: Point) -> Unit)

    /** 清除地图被长按监听 */
    abstract fun removeOnLongClickListener(clickListener: (screen: Point) -> Unit)

    /** 设置地图被单击监听 */
    abstract fun addOnSingleClickListener(clickListener: (screen: Point) -> Unit)

    /** 设置地图被单击监听(只支持监听一个,后添加的会覆盖前面的) onSingleClickListener = null 去除监听 */
    var onSingleClickListener: ((screen: Point) -> Unit)?

    /** 清除地图被单击监听 */
    abstract fun removeOnSingleClickListener(clickListener: (screen: Point) -> Unit)

    /** 设置地图触摸监听 */
    abstract fun addOnMapTouchClickListener(touchListener: (screen: Point, action: Int) -> Boolean)

    /** 设置地图触摸监听(只支持监听一个,后添加的会覆盖前面的) onMapTouchListener = null 去除监听 */
    var onMapTouchListener: ((screen: Point) -> Unit)?

    /** 清除地图触摸监听 */
    abstract fun removeOnMapTouchClickListener(touchListener: (screen: Point, action: Int) -> Boolean)

    /** 添加地图旋转监听 */
    abstract fun addOnMapRotateChangedListener(changedListener: (angle: Double) -> Unit)

    /** 移除地图旋转监听 */
    abstract fun removeOnMapRotateChangedListener(changedListener: (angle: Double) -> Unit)

    /** 添加地图缩放监听 */
    abstract fun addOnMapScaleChangedListener(changedListener: (scale: Double) -> Unit)

    /** 移除地图缩放监听 */
    abstract fun removeOnMapScaleChangedListener(changedListener: (scale: Double) -> Unit)

    /** 地图屏幕坐标转地图坐标 */
    abstract fun screenToMapPoint(screen: Point): com.jalleto.android.core.base.coord.geometry.Point

    /** 地图坐标转屏幕坐标 */
    abstract fun mapToScreenPoint(point: com.jalleto.android.core.base.coord.geometry.Point): Point

}
