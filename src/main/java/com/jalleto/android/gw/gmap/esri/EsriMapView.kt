/*
 * Implements the map view on the ArcGIS Runtime MapView, which is wrapped with a scale bar in a
 * RelativeLayout. Creation reads the configuration database named configName in the background.
 * When the read finishes, a new EsriGisMap is built, the layers are loaded through
 * CoreGMapConfigManager, and then the queued config callbacks run. Tap, touch, rotate and layer
 * events from MapHelper are passed to listener lists, and scale changes are found by checking the
 * scale before each draw. Query and search objects are built from the database when first used and
 * carry the server and mask settings. Scale limits set before loading are applied when mapLoaded
 * fires.
 */
package com.jalleto.android.gw.gmap.esri

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.MapView
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.coord.geometry.Envelope
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.esri.MapHelper
import com.jalleto.android.core.esri.callback.OnLayerStatusChangedListener
import com.jalleto.android.core.esri.callback.OnMapDoubleTapListener
import com.jalleto.android.core.esri.callback.OnMapLoadedListener
import com.jalleto.android.core.esri.callback.OnMapLongPressListener
import com.jalleto.android.core.esri.callback.OnMapRotateListener
import com.jalleto.android.core.esri.callback.OnMapSingleTapListener
import com.jalleto.android.core.esri.callback.OnMapTouchListener
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils
import com.jalleto.android.core.esri.view.MapScaleView
import com.jalleto.android.gw.base.map.CoreMapView
import com.jalleto.android.gw.base.map.dict.Dict
import com.jalleto.android.gw.base.map.layer.Layer
import com.jalleto.android.gw.base.map.query.Query
import com.jalleto.android.gw.base.map.query.ServerType
import com.jalleto.android.gw.base.map.search.Search
import com.jalleto.android.gw.base.map.sketch.Sketch
import com.jalleto.android.gw.base.map.tools.Tools
import com.jalleto.android.gw.base.view.GisMap
import com.jalleto.android.gw.gmap.esri.dict.GMapEsriDict
import com.jalleto.android.gw.gmap.esri.query.GMapEsriQuery
import com.jalleto.android.gw.gmap.esri.search.GMapEsriSearch
import com.jalleto.android.lib.base.BaseActivity
import com.jalleto.android.lib.base.BaseFragment
import com.jalleto.android.lib.esri.core.CoreGMapConfigManager
import com.jalleto.android.lib.esri.core.GMapConfig
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao
import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao

/**
 * ESRI地图视图：CoreMapView的ESRI实现。create()时在后台读取地图配置库（默认GMobile.db），
 * 加载底图和业务图层，地图加载完成后回调
 */
class EsriMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), CoreMapView, OnMapLoadedListener {

    /**
     * All screen and map conversions and scale reads go through this ArcGIS view.
     */
    private val esriMapView = MapView(context)
    /**
     * Main-thread handler that delivers layer status callbacks; it is also given to each
     * EsriGisMap.
     */
    private val handler = Handler(Looper.getMainLooper())
    val mapHelper: MapHelper

    /** 地图配置库名称 */
    var configName: String = DEFAULT_CONFIG
        private set

    /** 地图配置库访问，配置加载完成前为空 */
    var mobileSqliteDao: IGMobileSqliteDao? = null
        private set

    /**
     * A placeholder built from a default GMapConfig; each config load replaces it, so a reference
     * taken earlier points to the old instance.
     */
    private var gisMap: EsriGisMap
    /**
     * Built on first access and reset to null after each config load, so they are rebuilt with the
     * new database.
     */
    private var queryImpl: GMapEsriQuery? = null
    private var searchImpl: GMapEsriSearch? = null
    /**
     * Guards against loading twice; a failed load resets it so that a later create can try again.
     */
    private var isCreated = false
    private var isConfigLoaded = false
    private var isMapLoaded = false
    /**
     * Blocks waiting for the next finished config load; they are drained when it completes.
     */
    private val configLoadedCallbacks = ArrayList<() -> Unit>()
    /**
     * A single listener that runs after every finished config load, after the queued blocks.
     */
    private var configLoadedListener: (() -> Unit)? = null
    private var mapLoadedListener: (() -> Unit)? = null
    private var gmapServer: String? = null
    private var serverType: ServerType? = null
    private var maskPolygon: Polygon? = null
    /**
     * NaN means the limit is not set, and mapLoaded applies only limits that are not NaN.
     */
    private var minScale = Double.NaN
    private var maxScale = Double.NaN

    // ---------------- 事件 ----------------

    private val singleClickListeners = ArrayList<(Point) -> Unit>()
    private val doubleClickListeners = ArrayList<(Point) -> Unit>()
    private val longClickListeners = ArrayList<(Point) -> Unit>()
    private val touchListeners = ArrayList<(Point, Int) -> Boolean>()
    private val rotateListeners = ArrayList<(Double) -> Unit>()
    private val scaleListeners = ArrayList<(Double) -> Unit>()
    /**
     * Maps each caller lambda to its ArcGIS-side wrapper, so removal can find the wrapper.
     */
    private val layerListeners = HashMap<(Layer, Boolean, Exception?) -> Unit, OnLayerStatusChangedListener>()
    /**
     * NaN is unequal to every value, so the first check before a draw always reports the starting
     * scale.
     */
    private var lastScale = Double.NaN

    private val scaleWatcher = ViewTreeObserver.OnPreDrawListener {
        val scale = esriMapView.mapScale
        if (scale != lastScale) {
            lastScale = scale
            // Iterating over a copy lets a listener remove itself during the callback.
            scaleListeners.toList().forEach { it(scale) }
        }
        // Returning true lets every draw go ahead.
        true
    }

    override val dict: Dict by lazy { GMapEsriDict(this) }
    override val sketch: Sketch
    override val tools: Tools
    /**
     * Returns whichever EsriGisMap is current, so the result changes after each config load.
     */
    override val map: GisMap
        get() = gisMap

    init {
        val scaleLayout = RelativeLayout(context)
        val scaleView = MapScaleView(context)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        // 6 dp in pixels; e.g. at density 2.0 the margin is 12 px.
        val margin = (6 * resources.displayMetrics.density).toInt()
        params.setMargins(margin, margin, margin, margin)
        scaleLayout.addView(esriMapView, RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        scaleLayout.addView(scaleView, params)
        addView(scaleLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        esriMapView.isAttributionTextVisible = false
        // This view is passed as the OnMapLoadedListener, whose mapLoaded hook applies the scale
        // limits.
        mapHelper = MapHelper(esriMapView, scaleView, this)
        mapHelper.init()
        sketch = EsriSketch(mapHelper)
        tools = EsriTools(mapHelper)
        gisMap = EsriGisMap(mapHelper, handler, GMapConfig(), CoreGMapConfigManager(AppData.getContext(), GMapConfig()))
        // onSingleClickListener is read and added after the registered listeners on every tap, so
        // it can be swapped at any time.
        mapHelper.addOnMapSingleTapListener(OnMapSingleTapListener { event -> dispatchClick(singleClickListeners + listOfNotNull(onSingleClickListener), event) })
        mapHelper.addOnMapDoubleTapListener(OnMapDoubleTapListener { event -> dispatchClick(doubleClickListeners, event) })
        mapHelper.addOnMapLongPressListener(OnMapLongPressListener { event -> dispatchClick(longClickListeners, event) })
        mapHelper.addOnMapTouchListener(OnMapTouchListener { event ->
            val screen = Point(event.x.toInt(), event.y.toInt())
            onMapTouchListener?.invoke(screen)
            // Every touch listener is called even after one consumes the event, and the result is
            // true if any returned true; e.g. false, true, false give true.
            touchListeners.toList().fold(false) { consumed, listener -> listener(screen, event.action) || consumed }
        })
        mapHelper.addOnMapRotateListener(OnMapRotateListener { angle -> rotateListeners.toList().forEach { it(angle) } })
        // Scale changes are found by comparing the scale before each draw of the ArcGIS view.
        esriMapView.viewTreeObserver.addOnPreDrawListener(scaleWatcher)
    }

    /**
     * Positions are cut to integer pixels, and the result is false whatever the listeners do.
     */
    private fun dispatchClick(listeners: List<(Point) -> Unit>, event: MotionEvent): Boolean {
        val screen = Point(event.x.toInt(), event.y.toInt())
        listeners.toList().forEach { it(screen) }
        return false
    }

    override var onSingleClickListener: ((screen: Point) -> Unit)? = null

    override var onMapTouchListener: ((screen: Point) -> Unit)? = null

    override fun addOnSingleClickListener(clickListener: (screen: Point) -> Unit) {
        singleClickListeners.add(clickListener)
    }

    override fun removeOnSingleClickListener(clickListener: (screen: Point) -> Unit) {
        singleClickListeners.remove(clickListener)
    }

    override fun addOnDoubleClickListener(clickListener: (screen: Point) -> Unit) {
        doubleClickListeners.add(clickListener)
    }

    override fun removeOnDoubleClickListener(clickListener: (screen: Point) -> Unit) {
        doubleClickListeners.remove(clickListener)
    }

    override fun addOnLongClickListener(clickListener: (screen: Point) -> Unit) {
        longClickListeners.add(clickListener)
    }

    override fun removeOnLongClickListener(clickListener: (screen: Point) -> Unit) {
        longClickListeners.remove(clickListener)
    }

    override fun addOnMapTouchClickListener(touchListener: (screen: Point, action: Int) -> Boolean) {
        touchListeners.add(touchListener)
    }

    override fun removeOnMapTouchClickListener(touchListener: (screen: Point, action: Int) -> Boolean) {
        touchListeners.remove(touchListener)
    }

    override fun addOnMapRotateChangedListener(changedListener: (angle: Double) -> Unit) {
        rotateListeners.add(changedListener)
    }

    override fun removeOnMapRotateChangedListener(changedListener: (angle: Double) -> Unit) {
        rotateListeners.remove(changedListener)
    }

    override fun addOnMapScaleChangedListener(changedListener: (scale: Double) -> Unit) {
        scaleListeners.add(changedListener)
    }

    override fun removeOnMapScaleChangedListener(changedListener: (scale: Double) -> Unit) {
        scaleListeners.remove(changedListener)
    }

    /**
     * 图层加载完成（或失败）时回调，只回调地图配置中的图层
     */
    override fun addOnLayerStatusChangedListener(listener: (layer: Layer, isLoadOK: Boolean, exception: Exception?) -> Unit) {
        // Wraps the caller's lambda; only the final LOADED and FAILED_TO_LOAD states pass, and
        // other states are ignored.
        val esriListener = OnLayerStatusChangedListener { esriLayer, status ->
            if (status != LoadStatus.LOADED && status != LoadStatus.FAILED_TO_LOAD) return@OnLayerStatusChangedListener
            // gisMap is read when the event arrives, so after a reload the new map decides; layers
            // it does not know are dropped.
            val layer = gisMap.getLayerByEsriLayer(esriLayer) ?: return@OnLayerStatusChangedListener
            handler.post { listener(layer, status == LoadStatus.LOADED, esriLayer.loadError) }
        }
        layerListeners[listener] = esriListener
        mapHelper.addOnLayerStatusChangedListener(esriListener)
    }

    override fun removeOnLayerStatusChangedListener(listener: (layer: Layer, isLoadOK: Boolean, exception: Exception?) -> Unit) {
        // Unknown listeners are ignored.
        layerListeners.remove(listener)?.let { mapHelper.removeLayerStatusChangedListener(it) }
    }

    // ---------------- 配置与生命周期 ----------------

    override val query: Query
        get() = queryImpl ?: GMapEsriQuery(requireDao()).also {
            // A missing serverType falls back to ESRI, and the object stays cached until the next
            // config load clears it.
            it.gmapServer = gmapServer
            it.serverType = serverType ?: ServerType.ESRI
            it.maskPolygon = maskPolygon
            queryImpl = it
        }

    override val search: Search
        get() = searchImpl ?: GMapEsriSearch(requireDao()).also {
            it.gmapServer = gmapServer
            it.maskPolygon = maskPolygon
            searchImpl = it
        }

    /**
     * Opens the database by name if the background load has not yet supplied one, so query and
     * search can be built early; a finished load replaces this object.
     */
    private fun requireDao(): IGMobileSqliteDao = mobileSqliteDao ?: GMobileSqliteDao(AppData.getContext(), configName).also { mobileSqliteDao = it }

    /**
     * 配置加载完成后执行，已加载时立即执行
     */
    fun doAfterConfigLoaded(block: () -> Unit) {
        // Blocks added before loading finishes run in order when it ends; if loading fails, they
        // stay queued.
        if (isConfigLoaded) block() else configLoadedCallbacks.add(block)
    }

    override fun create(activity: BaseActivity) {
        // Both create overloads ignore their argument and only start loading.
        loadConfig()
    }

    override fun create(fragment: BaseFragment) {
        loadConfig()
    }

    override fun setConfig(config: String) {
        // The same name on a created view does nothing; before creation only the name changes, and
        // the next create loads it.
        if (config == configName && isCreated) return
        configName = config
        if (isCreated) {
            // The current map is cleared, and isReload makes the load reset the map instead of
            // creating it.
            mapHelper.clearMap()
            loadConfig(true)
        }
    }

    /**
     * 后台读取配置库，再在主线程加载图层
     */
    private fun loadConfig(isReload: Boolean = false) {
        // A second create is ignored; only setConfig forces a reload.
        if (isCreated && !isReload) return
        isCreated = true
        // Cleared so that during a reload, doAfterConfigLoaded queues blocks instead of running
        // them against the old config.
        isConfigLoaded = false
        // The name is captured so the background read and the error log use the value from the
        // start of the load.
        val name = configName
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Array<Any>>() {
            override fun doInBackground(vararg params: Void?): Array<Any> {
                val dao = GMobileSqliteDao(AppData.getContext(), name)
                dao.initDatabase()
                val config = GMapConfig(dao.queryBaseMapInfoList(), dao.queryLayerTreeList(), dao.queryLayerTreeRelateList(), dao.queryLayerTreeBusinessRel(),
                        dao.queryLayerTableRelationList(), dao.queryOfflineMapList(), dao.queryOnlineServiceList(), dao.queryModuleList(), dao.querySettingList())
                // Both objects come back in an untyped array and are cast back by position in the
                // result handler.
                return arrayOf(dao, config)
            }
        }, { result ->
            val dao = result[0] as IGMobileSqliteDao
            val config = result[1] as GMapConfig
            // The new database replaces any opened by requireDao. The cached query and search are
            // dropped so they are rebuilt with it and with the current server and mask.
            mobileSqliteDao = dao
            queryImpl = null
            searchImpl = null
            val manager = CoreGMapConfigManager(AppData.getContext(), config)
            gisMap = EsriGisMap(mapHelper, handler, config, manager)
            // The last steps run in this callback: the map is created or reset, the business layer
            // nodes are set up, and then the queued blocks and the config listener run.
            manager.loadMap(mapHelper.arcMapHelper) {
                if (isReload) mapHelper.resetMap() else mapHelper.create()
                gisMap.initBusinessLayerNode {}
                isConfigLoaded = true
                // Copying and clearing the queue first means blocks that call doAfterConfigLoaded
                // run at once instead of being added to the list being iterated.
                val callbacks = ArrayList(configLoadedCallbacks)
                configLoadedCallbacks.clear()
                callbacks.forEach { it() }
                configLoadedListener?.invoke()
            }
        }, { e ->
            LogUtils.e(TAG, "地图配置加载失败：$name", e)
            // Reset so that a later create loads again.
            isCreated = false
        })
    }

    override fun mapLoaded() {
        // Limits set before the map loaded are applied here; later calls go straight to the map.
        isMapLoaded = true
        val map = mapHelper.arcGISMap
        if (!minScale.isNaN()) map.setMinScale(minScale)
        if (!maxScale.isNaN()) map.setMaxScale(maxScale)
        mapLoadedListener?.invoke()
    }

    override fun setOnConfigLoaded(configLoaded: () -> Unit) {
        configLoadedListener = configLoaded
        // A listener set after loading runs at once, and it runs again after every later reload.
        if (isConfigLoaded) configLoaded()
    }

    override fun setOnMapLoaded(mapLoaded: () -> Unit) {
        mapLoadedListener = mapLoaded
        if (isMapLoaded) mapLoaded()
    }

    /**
     * Reports whether the map has loaded, not the config.
     */
    override fun isLoaded(): Boolean = isMapLoaded

    override fun setGmapServer(gmapServer: String, serverType: ServerType?) {
        this.gmapServer = gmapServer
        this.serverType = serverType
        // Existing objects are updated in place; objects built later take the stored values.
        queryImpl?.let {
            it.gmapServer = gmapServer
            it.serverType = serverType ?: ServerType.ESRI
        }
        searchImpl?.gmapServer = gmapServer
    }

    override fun setMaskPolygon(polygon: Polygon) {
        // Stored for objects built later and pushed to the ones that already exist.
        maskPolygon = polygon
        queryImpl?.maskPolygon = polygon
        searchImpl?.maskPolygon = polygon
    }

    override fun pause() {
        mapHelper.pause()
    }

    override fun resume() {
        mapHelper.resume()
    }

    override fun destroy() {
        // The scale listener is removed before the map is torn down.
        esriMapView.viewTreeObserver.removeOnPreDrawListener(scaleWatcher)
        sketch.stopDraw()
        mapHelper.destroy()
    }

    // ---------------- 视图 ----------------

    override fun setMinScale(min: Float) {
        // Stored as a Double so it can wait for mapLoaded if the map has not loaded yet.
        minScale = min.toDouble()
        if (isMapLoaded) mapHelper.arcGISMap.setMinScale(minScale)
    }

    override fun setMaxScale(max: Float) {
        maxScale = max.toDouble()
        if (isMapLoaded) mapHelper.arcGISMap.setMaxScale(maxScale)
    }

    override fun getScale(): Double = esriMapView.mapScale

    /**
     * 当前屏幕四角对应地图点的外包矩形
     */
    override fun getEnvelope(): Envelope {
        val w = esriMapView.width
        val h = esriMapView.height
        // Corners that cannot be converted are skipped. On a rotated map the result is the
        // axis-aligned bounds of the corners, which covers more than the visible area.
        val corners = listOf(Point(0, 0), Point(w, 0), Point(0, h), Point(w, h)).mapNotNull { esriMapView.screenToLocation(it) }
        // With no convertible corner, an all-zero envelope is returned.
        if (corners.isEmpty()) return Envelope(0.0, 0.0, 0.0, 0.0)
        // E.g. corner x values of 100, 300, 120 and 320 give minX 100 and maxX 320.
        return Envelope(corners.minOf { it.x }, corners.minOf { it.y }, corners.maxOf { it.x }, corners.maxOf { it.y })
    }

    override fun setMapAngle(angle: Double) {
        // The rotation is applied asynchronously.
        esriMapView.setViewpointRotationAsync(angle)
    }

    override fun getMapAngle(): Double = esriMapView.mapRotation

    /**
     * 当前视角的中心点，没有视角时为屏幕中心对应的地图点
     */
    override fun getCenter(): com.jalleto.android.core.base.coord.geometry.Point {
        val center = esriMapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE)?.targetGeometry as? com.esri.arcgisruntime.geometry.Point
        // Falls back to the screen centre when the current viewpoint has no point target.
        return if (center != null) GisEsriGeometryUtils.esriPoint2GisPoint(center) else screenToMapPoint(Point(esriMapView.width / 2, esriMapView.height / 2))
    }

    override fun centerAt(vararg geometry: Geometry) {
        tools.centerAt(*geometry)
    }

    override fun screenToMapPoint(screen: Point): com.jalleto.android.core.base.coord.geometry.Point {
        // A screen point that cannot be converted gives NaN coordinates instead of null, so
        // callers must check for NaN.
        val point = esriMapView.screenToLocation(screen) ?: return com.jalleto.android.core.base.coord.geometry.Point(Double.NaN, Double.NaN)
        return GisEsriGeometryUtils.esriPoint2GisPoint(point)
    }

    /**
     * The point is first converted into the map's spatial reference; if it cannot be placed on
     * screen, (-1, -1) is returned instead of null.
     */
    override fun mapToScreenPoint(point: com.jalleto.android.core.base.coord.geometry.Point): Point =
            esriMapView.locationToScreen(GisEsriGeometryUtils.gisPoint2EsriPoint(point, mapHelper.spatialReference)) ?: Point(-1, -1)

    companion object {
        private const val TAG = "EsriMapView"
        /** 默认地图配置库 */
        const val DEFAULT_CONFIG = "GMobile.db"
    }
}
