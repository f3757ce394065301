/*
 * A toggle widget for click queries. While it is started, each map click becomes a circular
 * polygon, and all visible business-layer tables are queried in one batch. Non-empty result sets
 * are stored in infoList, and then QueryListFragment is shown in the bottom panel. The public
 * properties and callbacks are hooks for custom markers, item actions, click handling, per-layer
 * rendering and a selection mode. The result and error callbacks are both posted to the map view's
 * UI thread before they touch state or views, and stopping the widget deletes the query_result
 * overlay.
 */
package com.jalleto.android.gw.base.view.map

import android.content.Context
import android.graphics.Point
import android.view.View
import android.widget.Button
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.gw.base.geometry.IGeometryTransform
import com.jalleto.android.gw.base.map.overlay.Marker
import com.jalleto.android.gw.base.map.overlay.PointStyle
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.query.FeatureSet
import com.jalleto.android.gw.base.map.query.QueryBatchParams
import com.jalleto.android.gw.base.map.query.QueryLayerParams
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import com.jalleto.android.gw.base.view.fragment.BaseFeatureDetailFragment
import com.jalleto.android.gw.base.view.fragment.QueryListFragment
import kotlin.math.abs

/**
 * 点击查询：工作中单击地图，查询点击处（半径 30 像素）的业务图层要素，结果在底部面板列表显示
 */
open class QueryWidget(name: String, title: String) : UiWidget(name, title) {

    /** 查询结果 */
    var infoList: List<FeatureSet> = emptyList()

    /** 查询说明，显示在底部 */
    var description: String? = null

    /** 是否为要素选择模式 */
    var isQueryResultSelector = false
        private set
    var selectConfirm: CharSequence = ""
        private set
    var selectCallback: ((Feature) -> Unit)? = null
        private set

    /** 查询结果坐标转换 */
    @get:JvmName("geometryTransform")
    var geometryTransform: IGeometryTransform? = null

    /** 结果的默认点样式 */
    var pointStyle: PointStyle? = null

    /** 要素的自定义标记 */
    var customFeatureMarkCallback: ((Feature) -> List<Marker>)? = null

    /** 自定义数据集 */
    var customDataCallback: ((FeatureSet?) -> Boolean)? = null

    var customItemOpeText: String? = null
    var customItemOpeCallback: ((Feature) -> Unit)? = null
    var customItemRightViewsCallback: ((Feature) -> View?)? = null

    /** 列表项点击，返回 true 时只在地图上显示要素 */
    var customClickCallback: ((Feature, Boolean) -> Boolean)? = null

    /** 自定义详情页 */
    var customDetailFragment: BaseFeatureDetailFragment? = null

    /** 各图层的列表显示配置 */
    val queryRenderMap = HashMap<String, QueryRender>()

    /**
     * The property getter is renamed to geometryTransform on the JVM, which frees the name
     * getGeometryTransform for this explicit function.
     */
    fun getGeometryTransform(): IGeometryTransform? = geometryTransform

    /**
     * Turns on selection mode and stores the confirm text and the callback together; no method of
     * this class turns the mode off again.
     */
    fun setQueryResultSelector(text: String, callback: (Feature) -> Unit) {
        isQueryResultSelector = true
        selectConfirm = text
        selectCallback = callback
    }

    /**
     * Without a callback, a feature gets no custom markers.
     */
    fun getCustomFeatureMarkList(feature: Feature): List<Marker> = customFeatureMarkCallback?.invoke(feature) ?: emptyList()

    /**
     * Without a callback, every feature set counts as not custom, including null.
     */
    fun isCustomData(featureSet: FeatureSet?): Boolean = customDataCallback?.invoke(featureSet) ?: false

    fun getQueryRender(layerName: String): QueryRender? = queryRenderMap[layerName]

    override fun createView(context: Context): View? = Button(context).apply {
        text = title
        setOnClickListener { if (isStarted) stop() else start() }
    }

    override fun onStart() {
        // The button shows as selected while the widget works; onStop clears it.
        view?.isSelected = true
        widgetManager?.setBottomText(title)
    }

    override fun onStop() {
        view?.isSelected = false
        // Only the overlay named query_result is removed; the collected infoList is kept.
        mapView?.map?.deleteOverlay("query_result")
    }

    override fun onMapClick(screen: Point): Boolean {
        val mapView = mapView ?: return false
        val center = mapView.screenToMapPoint(screen)
        // The map point 30 pixels to the right gives the radius in map units; e.g. a centre x of
        // 1000.0 and an edge x of 1012.5 give a buffer radius of 12.5.
        val edge = mapView.screenToMapPoint(Point(screen.x + 30, screen.y))
        // If the buffer is not a Polygon, the click still counts as handled, but no query runs.
        val polygon = GeometryUtils.buffer(center, abs(edge.x - center.x)) as? Polygon ?: return true
        query(polygon)
        // Returning true consumes the click, so UiManager.dispatchMapClick asks no later widget.
        return true
    }

    /** 查询范围内所有显示的业务图层 */
    fun query(polygon: Polygon) {
        val mapView = mapView ?: return
        val params = QueryBatchParams().setPolygon(polygon)
        // Only checked leaf nodes of the business layer tree count. Each node's table names are
        // flattened and deduplicated, so each table is queried once.
        mapView.map.getBusinessLayerNode().filter { it.isLeaf && it.isSelected }
            .flatMap { it.tableName }.distinct().forEach { params.addLayerParams(QueryLayerParams(it)) }
        mapView.query.queryAsync(params, { list ->
            mapView.post {
                // Sets with no features are dropped before the list page reads infoList.
                infoList = list.filter { it.featureList.isNotEmpty() }
                // The list page is shown even when no set has any features.
                showFragment(QueryListFragment::class.java, null)
            }
        }, { e ->
            mapView.post { ToastUtils.showShortToast(mapView.context, e.message) }
        })
    }
}
