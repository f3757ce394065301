/*
 * Hosts an EsriMapView as a full-size child and forwards every CoreMapView call to it by
 * delegation, overriding only the two create methods to hand a fragment manager to the widget
 * manager first. The init block registers the search, query, measure and full-map widgets with
 * UiManager and routes single map clicks to it. The companion keeps a weak link to the last
 * MapView created, used by getConfig. It also holds a per-database Dict cache and a debug switch
 * for request logging.
 */
package com.jalleto.android.gw.base.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import java.lang.ref.WeakReference
import com.jalleto.android.core.base.coord.geometry.Envelope
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.gw.base.map.CoreMapView
import com.jalleto.android.gw.base.map.MapInfo
import com.jalleto.android.gw.base.map.dict.Dict
import com.jalleto.android.gw.base.view.map.BrowseFullScreenWidget
import com.jalleto.android.gw.base.view.map.MeasureWidget
import com.jalleto.android.gw.base.view.map.QueryWidget
import com.jalleto.android.gw.base.view.map.SearchWidget
import com.jalleto.android.gw.base.view.map.UiManager
import com.jalleto.android.gw.gmap.esri.EsriMapView
import com.jalleto.android.gw.gmap.esri.dict.GMapEsriDict
import com.jalleto.android.lib.base.BaseActivity
import com.jalleto.android.lib.base.BaseFragment

/**
 * 地图视图：地图由 [EsriMapView] 实现，其上叠加地图控件（搜索、查询、测量、全图）及底部面板
 */
class MapView private constructor(context: Context, attrs: AttributeSet?, private val impl: EsriMapView) :
    FrameLayout(context, attrs), CoreMapView by impl {

    constructor(context: Context) : this(context, null)

    /**
     * The same EsriMapView instance is both the delegate for CoreMapView and the child view added
     * in init, so calls and display act on one map.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, EsriMapView(context, attrs))

    /** 地图控件管理 */
    val uiManager: UiManager

    /** 地图中心点 */
    val center: Point
        /**
         * The Kotlin getter would compile to getCenter(), clashing with the delegated CoreMapView
         * method of that name, so it is renamed for the JVM.
         */
        @JvmName("centerPoint") get() = getCenter()

    /** 地图当前范围 */
    val envelope: Envelope
        @JvmName("currentEnvelope") get() = getEnvelope()

    init {
        addView(impl, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        uiManager = UiManager(this)
        uiManager.addWidget(SearchWidget("search", "搜索地点"), false)
        uiManager.addWidget(QueryWidget("query_click_multi", "查询"), false)
        uiManager.addWidget(MeasureWidget("measure_length", "测距", MeasureWidget.Type.LENGTH), false)
        uiManager.addWidget(MeasureWidget("measure_area", "测面", MeasureWidget.Type.AREA), false)
        uiManager.addWidget(MeasureWidget("measure_coordinate", "坐标", MeasureWidget.Type.COORDINATE), false)
        uiManager.addWidget(BrowseFullScreenWidget("browse_full", "全图"), true)
        uiManager.mutexWidget.addAll(listOf("query_click_multi", "measure_length", "measure_area", "measure_coordinate"))
        impl.addOnSingleClickListener { uiManager.dispatchMapClick(it) }
        // A WeakReference lets the companion reach the newest map without keeping it in memory
        // once the view is discarded; each new MapView replaces it.
        current = WeakReference(this)
    }

    /**
     * Widgets get the activity's support fragment manager. The fragment overload below uses the
     * child fragment manager instead, so anything they add is nested under that fragment.
     */
    override fun create(activity: BaseActivity) {
        uiManager.fragmentManager = activity.supportFragmentManager
        impl.create(activity)
    }

    override fun create(fragment: BaseFragment) {
        uiManager.fragmentManager = fragment.childFragmentManager
        impl.create(fragment)
    }

    companion object {
        private const val TAG = "MapView"
        private val dictMap = HashMap<String, Dict>()

        /** 是否输出地图请求日志 */
        private var debug = false

        /** 当前登录用户名（在线服务使用） */
        var username: String? = null

        /** 最近创建的地图 */
        private var current: WeakReference<MapView>? = null

        fun setDebug(debug: Boolean) {
            this.debug = debug
        }

        /** 最近创建的地图的坐标系及全图范围，地图未加载时为空 */
        fun getConfig(): MapInfo? {
            // Returns null when no map was created, the last one has been collected, its spatial
            // reference is not known yet, or it has no full envelope; otherwise the full envelope
            // is passed as both envelope arguments.
            val mapView = current?.get() ?: return null
            val wkid = mapView.impl.mapHelper.spatialReference?.wkid ?: return null
            val envelope = mapView.map.getFullEnvelope() ?: return null
            return MapInfo(wkid, envelope, envelope, null)
        }

        /** 获取字典（地图配置库 dbName），打开失败时为空 */
        @Synchronized
        fun getDict(dbName: String): Dict? {
            // Opened dictionaries are cached per name, so repeated calls share one instance; a
            // failed open is not cached and is retried on the next call.
            dictMap[dbName]?.let { return it }
            return try {
                GMapEsriDict(dbName).also { dictMap[dbName] = it }
            } catch (e: Exception) {
                Log.e(TAG, "getDict $dbName", e)
                null
            }
        }

        /** 调试模式下输出请求日志 */
        fun writeLog(url: String, params: Any?, result: String) {
            if (debug) Log.d(TAG, "$url\n$params\n$result")
        }
    }
}
