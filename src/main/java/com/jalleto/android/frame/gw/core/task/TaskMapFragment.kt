/*
 * Shows the tasks of the hosting BaseTaskActivity on a map, lets the user pick one, and fills a
 * bottom panel with the picked task. onShow centers the map on the passed task, opens the panel
 * and calls drawInMap, which clears the "overlay_name_task" layer and adds each task's geometries
 * plus a red center pin from a background thread. A tap resolves a task id stored in each marker's
 * "data" attribute. Selection lives in three marker fields that unselectMarker resets, and drawSeq
 * numbers each draw pass so that stale passes stop early.
 */
package com.jalleto.android.frame.gw.core.task

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.jalleto.android.core.base.coord.geometry.Envelope
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.MultiPolygon
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.base.coord.geometry.Polyline
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.singleton.BitmapCacheUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.gps.GpsLocation
import com.jalleto.android.core.gps.listener.OnLocationChangedListener
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.databinding.FragmentBaseTaskMapBinding
import com.jalleto.android.frame.phone.base.system.request.map.MapRequest
import com.jalleto.android.frame.phone.base.system.utils.MapViewUtils
import com.jalleto.android.gw.base.map.dict.Dict
import com.jalleto.android.gw.base.map.overlay.Marker
import com.jalleto.android.gw.base.map.overlay.Overlay
import com.jalleto.android.gw.base.map.overlay.PicturePointStyle
import com.jalleto.android.gw.base.map.overlay.PointMarker
import com.jalleto.android.gw.base.map.overlay.PointStyle
import com.jalleto.android.gw.base.map.overlay.PolygonMarker
import com.jalleto.android.gw.base.map.overlay.PolygonStyle
import com.jalleto.android.gw.base.map.overlay.PolylineMarker
import com.jalleto.android.gw.base.map.overlay.PolylineStyle
import com.jalleto.android.gw.base.map.overlay.SimplePolygonStyle
import com.jalleto.android.gw.base.map.overlay.SimplePolylineStyle
import com.jalleto.android.gw.base.map.tools.Tools
import com.jalleto.android.gw.base.view.map.BrowseFullScreenWidget
import com.jalleto.android.lib.base.BaseActivity
import java.text.DecimalFormat

/**
 * 任务定位
 */
class TaskMapFragment<T : TaskInfo> : AppFragment(), OnLocationChangedListener {
    /**
     * Rounds altitude and accuracy to whole numbers for the hint text, so 12.6 prints "13".
     */
    private val df = DecimalFormat("0") //gps信息
    /**
     * Prints up to six decimals and drops trailing zeros, so 30.5 prints "30.5" and 30.1234567
     * prints "30.123457".
     */
    private val dfGps = DecimalFormat("0.######") //gps信息
    /**
     * Set on every onShow and never cleared, so onPause and onDestroyView leave the map view alone
     * until the fragment has been shown once.
     */
    private var isCanDestroy = false // 是否销毁地图
    /**
     * Binding supplied by the activity, hosted in layoutBottomContent2 and refilled by
     * initBottomInclude.
     */
    private var customBottomData: ViewBinding? = null // 自定义底部信息
    /**
     * Extra blue pin added by selectQueryMarker for a task found through the custom click
     * callback; unselectMarker removes it rather than restyling it.
     */
    private var queryMarker: Marker? = null // 高亮显示查询点
    /**
     * An existing center pin that selectMarker restyled to blue with zIndex 4; unselectMarker
     * turns it back to red at zIndex 3.
     */
    private var selectMarker: Marker? = null // 选中后高亮显示图层
    /**
     * Red outline of the selected task's geometry; only the latest one is tracked, and
     * unselectMarker removes it.
     */
    private var tmpPolygonMarker: Marker? = null // 临时面
    @Volatile private var drawSeq = 0 // 当前绘制批次
    lateinit var binding: FragmentBaseTaskMapBinding

    /**
     * Sizes the placeholder view to the status bar height handed in by the base class.
     */
    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        val layoutParams = binding.viewImmersion.layoutParams
        layoutParams.height = barHeight
        binding.viewImmersion.layoutParams = layoutParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBaseTaskMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.coordinatorLayout.visibility = View.GONE
        // The bottom panel stays hidden until initBottomInclude receives a non-null task.
        binding.layoutBottom2.visibility = View.GONE

        // 自定义底部信息填充
        customBottomData = (activity as? BaseTaskActivity<*, *>)?.getCustomDataBinding()
        // Replaces any earlier children so only the activity's binding is shown; nothing is added
        // when the host is not a BaseTaskActivity or returns null.
        customBottomData?.let {
            binding.layoutBottomContent2.removeAllViews()
            binding.layoutBottomContent2.addView(it.root)
        }

        // 地图
        binding.mapView.tools?.isFirstLocation(false)
        binding.mapView.create(this)
        // Any exception while reading the model object falls back to a null server for
        // initMapView.
        val server:String? = try {
            getModelObject(MapRequest::class.java).gmapServer
        } catch (e: Exception) {
            null
        }
        MapViewUtils.initMapView(binding.mapView, UserConfig.getUser(), server, {executeIntent})
        // The search widget is hidden only when a BaseTaskActivity host asks for it; other hosts
        // keep the default.
        if (activity is BaseTaskActivity<*, *>) {
            if (!(activity as BaseTaskActivity<*, *>).isShowMapSearch()) binding.mapView.uiManager.searchWidget?.isVisible = false
        }
        // 加载地图自定义组件
        val list = (activity as? BaseTaskActivity<*, *>)?.getCustomMapWidget(binding.mapView)?:ArrayList()
        // Widgets are added in list order with true passed only for the last one, and each name is
        // registered in mutexWidget.
        for (i in list.indices) {
            val item = list[i]
            binding.mapView.uiManager.addWidget(item, i == list.size - 1)
            binding.mapView.uiManager.mutexWidget.add(item.name)
        }

        // 顶部
        binding.imgGoBack.setOnClickListener {
            // Falls back to goBack only when backFromMap returns false; the cast assumes the host
            // is a BaseTaskActivity.
            if (!(activity as BaseTaskActivity<*, *>).backFromMap()) {
                (activity as BaseTaskActivity<*, *>).goBack()
            }
        }

        // 地图事件
        binding.mapView.addOnSingleClickListener {
            if (activity == null || activity!!.isFinishing) return@addOnSingleClickListener
            // Every method here asks for "overlay_name_task", the layer that drawInMap fills with
            // tagged markers.
            val overlay = binding.mapView.map?.createOverlay("overlay_name_task") ?: return@addOnSingleClickListener
            var taskId: String? = null
            var pointMarker: Marker? = null
            // Takes the first hit that is a PointMarker with a "data" attribute and skips hits
            // without it. A polygon or line hit sets taskId but the search goes on, so if no pin
            // follows, pointMarker stays null and the tap counts as empty.
            for (marker in overlay.queryByScreenPoint(it)) {
                taskId = marker.attributes["data"]?.toString() ?: continue
                if (marker !is PointMarker) continue
                pointMarker = marker
                break
            }
            // Clears the previous highlight before anything new is chosen, so every tap starts
            // from the plain red layer.
            unselectMarker()
            if (taskId != null && pointMarker != null) {
                val list = (activity as? BaseTaskActivity<*, *>)?.taskList ?: emptyList()
                // Matches the tapped id against the activity's task list; if no task matches,
                // nothing is highlighted and the panel keeps its current content.
                for (info in list) {
                    if (taskId == info.getTaskId()) {
                        initBottomInclude(info as T)
                        selectMarker(pointMarker, info.getTaskGeometry())
                        break
                    }
                }
            } else {
                val function = (activity as? BaseTaskActivity<*, *>)?.customClickOpeCallback
                val mapPoint = binding.mapView.screenToMapPoint(it)
                // Without a callback or a map point for the tap, the tap just closes the panel.
                if (function == null || mapPoint == null) {
                    initBottomInclude(null)
                } else {
                    // The callback reports a task or null through the lambda: null closes the
                    // panel and shows a toast, while a task with a center gets a query pin and an
                    // outline.
                    function.invoke(mapPoint, { info ->
                        initBottomInclude(info as T?)
                        if (info != null) {
                            val center = info.getCenter(binding.mapView.tools)
                            if (center != null) selectQueryMarker(center, info.getTaskGeometry())
                        } else {
                            ToastUtils.showShortToast(mContext, "未查询到任务信息")
                        }
                    })
                }
            }
        }

    }

    override fun onShow(data: Bundle?, `object`: Any?, isFirst: Boolean) {
        super.onShow(data, `object`, isFirst)
        // Also registers for GPS updates on each show, before the finishing check; onHide removes
        // the listener again.
        isCanDestroy = true
        (activity as? AppActivity)?.setStatusBarStyle(BaseActivity.StatusBarStyle.BLACK)
        // Defaults to showing the panel when the bundle or the key is absent.
        val isShowBottom = data?.getBoolean("isShowBottom", true) ?: true

        // GPS位置监听
        GpsLocation.getInstance(mContext).addOnLocationChangedListener(this)

        if (activity == null || activity!!.isFinishing) return

        // 搜索对象参数
        val t = (`object` as? TaskInfo) as T?
        centerToTask(t)
        // An object that is not a TaskInfo becomes null, which starts the full-extent browse view,
        // closes the panel when isShowBottom is set, and draws with no highlight.
        if (isShowBottom) initBottomInclude(t)
        drawInMap(t)
    }

    override fun onHide() {
        super.onHide()
        // GPS位置监听
        GpsLocation.getInstance(mContext).removeOnLocationChangedListener(this)
    }

    fun refreshData() {}

    override fun onResume() {
        super.onResume()
        binding.mapView.resume()
    }

    override fun onPause() {
        super.onPause()
        // Pause and destroy only run once isCanDestroy was set by onShow.
        if (isCanDestroy) binding.mapView.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (isCanDestroy) binding.mapView.destroy()
    }

    fun getDict(): Dict? {
        return binding.mapView.dict
    }
    fun getTools(): Tools? {
        return binding.mapView.tools
    }

    /**
     * GPS改变
     *
     * @param gpsPoint
     */
    override fun locationChanged(gpsPoint: Location?, mappoint: Point?, isNavChanged: Boolean) {
        if (activity == null || activity!!.isFinishing) return
        // Null fixes and fixes after the activity finishes are ignored, and mappoint and
        // isNavChanged go unused. Latitude 30.1234567, altitude 12.6 and accuracy 4.4 give
        // "30.123457°N,…°E 海拔13M 定位精度4M".
        if (gpsPoint == null) return

        // 提示框GPS信息
        binding.tvMapHint.text = dfGps.format(gpsPoint.latitude) + "°N," +
                dfGps.format(gpsPoint.longitude) + "°E" + " 海拔" + df.format(gpsPoint.altitude) + "M" + " 定位精度" + df.format(gpsPoint.accuracy) + "M"

    }

    /**
     * 选中查询点
     *
     * @param mapPoint
     */
    private fun selectQueryMarker(mapPoint: Point, geometry: Geometry?) {
        // Adds new markers rather than restyling existing ones; the click handler calls
        // unselectMarker first, so an earlier query pin and outline are already gone.
        val overlay: Overlay = binding.mapView.map?.createOverlay("overlay_name_task")?: return
        if (geometry != null) {
            // Outline only: a NULL fill type with a solid red line of width 3 around the geometry.
            val polygonMarker = PolygonMarker(geometry,
                SimplePolygonStyle(SimplePolygonStyle.Type.NULL, 0,
                    SimplePolylineStyle(SimplePolylineStyle.Type.SOLID,
                        Color.RED, 3.toDouble())))
            overlay.addMarker(polygonMarker)
            tmpPolygonMarker = polygonMarker
        }
        val pointStyle = PicturePointStyle(BitmapDrawable(resources, BitmapCacheUtils.getInstance().getResourceBitmap(mContext, R.mipmap.ic_base_map_overlay_position_blue)))

        // The icon is 24 wide and 36 high, and offsetY is half that height; the same sizes are
        // used for every pin in this class.
        pointStyle.height = 36.toDouble()
        pointStyle.width = 24.toDouble()
        pointStyle.offsetY = 18.toDouble()
        val pointMarker = PointMarker(mapPoint, pointStyle)
        overlay.addMarker(pointMarker)
        queryMarker = pointMarker // 保存高亮显示点
    }

    /**
     * Restyles the tapped pin in place instead of adding one; the overlay is needed only for the
     * outline, which is not added when the map is missing.
     */
    private fun selectMarker(marker: Marker, geometry: Geometry?) {
        if (geometry != null) {
            val overlay = binding.mapView.map?.createOverlay("overlay_name_task")
            val polygonMarker = PolygonMarker(geometry,
                SimplePolygonStyle(SimplePolygonStyle.Type.NULL, 0,
                    SimplePolylineStyle(SimplePolylineStyle.Type.SOLID,
                        Color.RED, 3.toDouble())))
            overlay?.addMarker(polygonMarker)
            tmpPolygonMarker = polygonMarker
        }

        selectMarker = marker
        // zIndex 4 lifts it above the other center pins, which drawInMap puts at 3.
        marker.zIndex = 4
        val pointStyle = PicturePointStyle(BitmapDrawable(resources, BitmapCacheUtils.getInstance().getResourceBitmap(mContext, R.mipmap.ic_base_map_overlay_position_blue)))
        pointStyle.height = 36.toDouble()
        pointStyle.width = 24.toDouble()
        pointStyle.offsetY = 18.toDouble()
        marker.style = pointStyle
    }

    /**
     * 解绑选中查询点
     */
    internal fun unselectMarker() {
        // Removes the added markers and restores the restyled pin; each field is checked for null,
        // so nothing happens when nothing is selected.
        val overlay = binding.mapView.map?.createOverlay("overlay_name_task")
        if (tmpPolygonMarker != null) {
            overlay?.removeMarker(tmpPolygonMarker!!)
            tmpPolygonMarker = null
        }

        if (queryMarker != null) {
            overlay?.removeMarker(queryMarker!!)
            queryMarker = null
        }

        // 以前选中的标注还原
        if (selectMarker != null) {
            // Back to drawInMap's default zIndex 3 and red icon.
            selectMarker!!.zIndex = 3
            val pointStyle = PicturePointStyle(BitmapDrawable(resources,
                BitmapCacheUtils.getInstance().getResourceBitmap(mContext, com.jalleto.android.frame.phone.base.R.mipmap.ic_base_map_overlay_position_red)))
            pointStyle.height = 36.toDouble()
            pointStyle.width = 24.toDouble()
            pointStyle.offsetY = 18.toDouble()
            selectMarker!!.style = pointStyle
            selectMarker = null
        }
    }

    // 任务显示层绘制
    private fun drawInMap(select: T?) {
        if (activity == null || activity!!.isFinishing) return
        val overlay = binding.mapView.map?.createOverlay("overlay_name_task") ?: return
        // A new pass number is claimed before the old layer is cleared, so any pass still running
        // in the background sees seq != drawSeq and stops.
        val seq = ++drawSeq
        unselectMarker()
        overlay.clearMarker()
        val list = (activity as? BaseTaskActivity<*, *>)?.taskList ?: emptyList()
        // An empty task list leaves the layer cleared.
        if (list.isEmpty()) return

        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, Void?>() {

            override fun doInBackground(vararg params: Void?): Void? {
                // One style object is shared by every center pin of this pass.
                val style = PicturePointStyle(BitmapDrawable(resources, BitmapCacheUtils.getInstance().getResourceBitmap(mContext, R.mipmap.ic_base_map_overlay_position_red)))
                style.height = 36.0
                style.width = 24.0
                style.offsetY = 18.0

                // Because forEach is inline, this return leaves doInBackground entirely, so a
                // stale pass stops at the start of the next task.
                list.forEach { taskInfo ->
                    if (seq != drawSeq) return null
                    // A geometry gets a marker tagged with the task id only when the activity
                    // returns a style of the matching kind; otherwise that geometry is skipped.
                    taskInfo.getGeometryList().forEach { geometry ->
                        when (geometry) {
                            is Polygon, is MultiPolygon -> {
                                val polygonStyle = (activity as? BaseTaskActivity<*, *>)?.getGeometryStyle(geometry.getType())
                                if (polygonStyle !is PolygonStyle) {
                                    return@forEach
                                }

                                PolygonMarker(geometry, polygonStyle).apply {
                                    attributes["data"] = taskInfo.getTaskId()
                                }.also {
                                    overlay.addMarker(it)
                                }
                            }
                            is Polyline -> {
                                val polylineStyle = (activity as? BaseTaskActivity<*, *>)?.getGeometryStyle(geometry.type) ?: return@forEach
                                if (polylineStyle is PolylineStyle) {
                                    PolylineMarker(geometry, polylineStyle).apply {
                                        attributes["data"] = taskInfo.getTaskId()
                                    }.also {
                                        overlay.addMarker(it)
                                    }
                                }
                            }
                            is Point -> {
                                val pointStyle = (activity as? BaseTaskActivity<*, *>)?.getGeometryStyle(geometry.type) ?: return@forEach
                                if (pointStyle is PointStyle) {
                                    PointMarker(geometry, pointStyle).apply {
                                        attributes["data"] = taskInfo.getTaskId()
                                    }.also {
                                        overlay.addMarker(it)
                                    }
                                }
                            }
                        }
                    }

                    // Tasks without a center get no center pin.
                    val center = taskInfo.getCenter(getTools()) ?: return@forEach

                    // The selected task's pin is matched by id and gets zIndex 4 immediately; the
                    // others get 3.
                    val isHigh = taskInfo.getTaskId() == select?.getTaskId()
                    PointMarker(center, style).apply {
                        zIndex = if (isHigh) 4 else 3
                        attributes["data"] = taskInfo.getTaskId()
                    }.also {
                        overlay.addMarker(it)
                        // 高亮选中任务
                        if (isHigh) {
                            val marker = it
                            // The highlight runs on the main thread and is skipped if a newer pass
                            // has started or the user has already selected something.
                            binding.mapView.post {
                                if (seq == drawSeq && selectMarker == null && queryMarker == null) selectMarker(marker, taskInfo.getTaskGeometry())
                            }
                        }
                    }

                }
                return null
            }
        })
    }


    /**
     * 移动到任务
     *
     * @param info 任务信息
     */
    private fun centerToTask(info: T?) {
        var env: Envelope? = null
        val tools = binding.mapView.tools
        // Without a task, the "browse_full" widget is started if present instead of centering.
        if (info == null) {
            val browseFullScreenWidget = binding.mapView.uiManager.getWidget("browse_full") as? BrowseFullScreenWidget
            browseFullScreenWidget?.start()
            return
        }
        val list = info.getGeometryList()
        // A lone point is centered at scale 1000, and the view is refitted once that completes.
        if (list.size == 1 && list[0] is Point) { // 单点
            val mapPoint = info.getCenter(tools) ?: return
            tools?.centerAndScaleAt(mapPoint, 1000.0) {
                val viewHeight = binding.mapView.measuredHeight // 视图高度

                // 标注长度显示屏幕的绝对长度(px转化为实际长度)
                val point1 = binding.mapView.screenToMapPoint(android.graphics.Point(0, 0))
                val point2 = binding.mapView.screenToMapPoint(android.graphics.Point(0, viewHeight))
                // realHeight is the map-unit height of the whole view, measured between the top
                // and bottom screen edges; a failed conversion counts as 0.0.
                val realHeight = Math.abs((point2?.y ?: 0.0) - (point1?.y ?: 0.0))
                // 查询框在地图显示的实际范围
                val mapEnv = binding.mapView.envelope?: return@centerAndScaleAt
                // Extends the extent by 1.5 view heights below and 0.8 above. With realHeight 100,
                // miny 0 and maxy 50, the new box runs from -150 to 130 in y, with x unchanged.
                val newEnv = Envelope(mapEnv.minx, mapEnv.miny - realHeight - realHeight / 2,
                    mapEnv.maxx, mapEnv.maxy + realHeight - realHeight / 5)
                binding.mapView.tools?.centerAt(newEnv)
            }
            return
        }
        // Merges every geometry's envelope into the first one, and mergeEnvelope is called on that
        // first envelope object itself.
        for (geometry in list) {
            val envelope = geometry.getEnvelope()
            if (env == null) {
                env = envelope
            } else {
                env.mergeEnvelope(envelope)
            }
        }
        // An empty geometry list yields no envelope and no move.
        val newEnv = env ?: return
        // First zooms to the raw extent, then the callback zooms again to the same box widened by
        // the view height, as in the single-point case.
        tools?.centerAndZoomAt({
            val viewHeight = binding.mapView.measuredHeight // 视图高度

            // 标注长度显示屏幕的绝对长度(px转化为实际长度)
            val point1 = binding.mapView.screenToMapPoint(android.graphics.Point(0, 0))
            val point2 = binding.mapView.screenToMapPoint(android.graphics.Point(0, viewHeight))
            val realHeight = Math.abs((point2?.y ?: 0.0) - (point1?.y ?: 0.0))

            // 查询框在地图显示的实际范围
            val finalExtent: Envelope = Envelope(newEnv.minx, newEnv.miny - realHeight - realHeight / 2,
                newEnv.maxx, newEnv.maxy + realHeight - realHeight / 5)

            binding.mapView.tools?.centerAndZoomAt(finalExtent)
        }, newEnv)
    }

    /**
     * 填充底部弹框
     *
     * @param data 弹框数据
     */
     internal fun initBottomInclude(data: T?) {
        // Null closes the panel. Otherwise the panel is shown and the activity fills
        // customBottomData through onCustomDataFill, and without a binding the panel opens with
        // its layout content unchanged.
        if (data == null) { // 关闭弹框
            binding.layoutBottom2.visibility = View.GONE
            return
        }
        binding.layoutBottom2.visibility = View.VISIBLE
        customBottomData?.let {
            (activity as? BaseTaskActivity<T, ViewBinding>)?.onCustomDataFill(it, data, false)
        }
    }

}
