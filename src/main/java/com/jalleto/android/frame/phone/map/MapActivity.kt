/*
 * Shows an ArcGIS map whose content depends on the "type" string and "data" object read from the
 * launching intent: patrol lines, areas and sign points, "dicharge" points, or leak records.
 * onCreate stores those extras, and onMapLoaded picks one init routine, then calls asyncReport for
 * every type. Each routine draws into a named overlay and installs a single-tap listener that
 * finds the nearest graphic and opens a dialog or another activity. Results from those activities
 * come back through onActivityResult and change the overlays. Throughout, a graphic's index in its
 * overlay must match the index of its record in the list it came from.
 */
package com.jalleto.android.frame.phone.map

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.SparseArray
import android.view.KeyEvent
import android.view.MotionEvent

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.esri.BaseMapOnTouchListener
import com.jalleto.android.core.esri.MapHelper
import com.jalleto.android.core.service.DaemonUtils
import com.jalleto.android.core.service.WorkBinder
import com.jalleto.android.frame.phone.R
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.frame.phone.base.map.MapConfig
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld
import com.jalleto.android.frame.phone.common.util.CoordinateUtils
import com.jalleto.android.frame.phone.leakage.LeakRecordActivity
import com.jalleto.android.frame.phone.leakage.bean.LeakPlanDetail
import com.jalleto.android.frame.phone.leakage.bean.LeakRecordInfo
import com.jalleto.android.frame.phone.maintenance.activity.RecordXhsDischargeActivity
import com.jalleto.android.frame.phone.maintenance.activity.RecordXhsInfoActivity
import com.jalleto.android.frame.phone.maintenance.activity.RecordYhActivity
import com.jalleto.android.frame.phone.maintenance.activity.ShowXhsDischargeActivity
import com.jalleto.android.frame.phone.maintenance.bean.MaintainReportInfo
import com.jalleto.android.frame.phone.maintenance.bean.RecordXhsInfo
import com.jalleto.android.frame.phone.maintenance.bean.RecordYhInfo
import com.jalleto.android.frame.phone.maintenance.bean.ViewXhsDischarge
import com.jalleto.android.frame.phone.maintenance.bean.XhsDisPoint
import com.jalleto.android.frame.phone.maintenance.utils.MaintenanceMapHelper
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil
import com.jalleto.android.frame.phone.leakage.ISignStatusChangeListener
import com.jalleto.android.frame.phone.patrol.bean.PatrolDetailInfo
import com.jalleto.android.frame.phone.patrol.bean.PatrolMapInfo
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignListInfo
import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo
import com.jalleto.android.frame.phone.patrol.service.PatrolService
import com.jalleto.android.frame.phone.patrol.util.PatrolMapHelper
import com.jalleto.android.lib.esri.GMapView

import java.io.Serializable
import java.util.Date
import java.util.concurrent.ExecutionException

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also receives sign-status callbacks from PatrolService once bound, and sticky SignStatusInfo
 * events through EventBus, and turns both into icon updates on the patrol sign overlay.
 */
class MapActivity : BaseMapActivity(), ISignStatusChangeListener {
    /**
     * Set by initPatrolMap and read by signStatusChanged to locate the sign whose status changed.
     */
    private var patrolMapInfo: PatrolMapInfo? = null
    /**
     * Matched against "patrol", "dicharge" and "leak" in onMapLoaded; any other value draws only
     * the report overlays.
     */
    private var type: String? = null
    /**
     * Cast to PatrolDetailInfo or LeakPlanDetail depending on type, so type and data must agree.
     */
    private var data: Any? = null
    private var patrolService: PatrolService? = null
    /**
     * Filled by asyncReport; onActivityResult appends new records to its lists, and
     * reportLayerClick reads them by overlay index.
     */
    var reportMaintain: MaintainReportInfo? = null

    /**
     * On connect, unwraps the WorkBinder to reach the PatrolService and registers this activity as
     * its sign-status listener; disconnects are ignored.
     */
    private val patrolServiceConnection = object : ServiceConnection{
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as WorkBinder
            this@MapActivity.patrolService = binder.service as PatrolService
            patrolService!!.setiSignStatusChangeListener(this@MapActivity)
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }

    }
    /**
     * One entry per patrol sign, in the same order as the graphics in "LAYER_PATROL_SIGN", so a
     * graphic index can be used directly as a list index.
     */
    val patrolSignList = ArrayList<PatrolSignListInfo>()

    /**
     * Only leak records that produced a point are added, which keeps this list aligned with the
     * graphics in "LAYER_LEAK_LAYER".
     */
    private val allLeakList = ArrayList<LeakRecordInfo>()

    /**
     * Only reads the extras; nothing is drawn here because the map view is used only after
     * onMapLoaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getStringExtra("type")
        data = intent.getSerializableExtra("data")
        if (type.equals("patrol")) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Sticky delivery means a status posted before this subscriber registered is still received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetStickyEvent(info: SignStatusInfo) {
        // Linear search for the sign whose psign_id matches the event; when none matches, index
        // ends equal to the list size.
        var index = 0
        for (signInfo in patrolSignList) {
            if ((signInfo.data as PatrolSignInfo).psign_id == info.psign_id) {
                break
            }
            index++
        }
        // Unknown sign ids are ignored, so the list index below is always in range.
        if (index == patrolSignList.size) return
        // Rank "1" to "7" picks the matching green icon, for example rank "3" gives green_3; any
        // other rank, including null, falls back to ic_base_map_patrol_sign_p.
        val icon: Int = if ((patrolSignList[index].data as PatrolSignInfo).rank == "1") {
            R.mipmap.green_1
        } else if ((patrolSignList[index].data as PatrolSignInfo).rank == "2") {
            R.mipmap.green_2
        } else if ((patrolSignList[index].data as PatrolSignInfo).rank == "3") {
            R.mipmap.green_3
        } else if ((patrolSignList[index].data as PatrolSignInfo).rank == "4") {
            R.mipmap.green_4
        } else if ((patrolSignList[index].data as PatrolSignInfo).rank == "5") {
            R.mipmap.green_5
        } else if ((patrolSignList[index].data as PatrolSignInfo).rank == "6") {
            R.mipmap.green_6
        } else if ((patrolSignList[index].data as PatrolSignInfo).rank == "7") {
            R.mipmap.green_7
        } else R.mipmap.ic_base_map_patrol_sign_p
        // The index doubles as the graphic index in the patrol sign overlay, following the
        // alignment with patrolSignList.
        mapFragment!!.updatePatrolSign(index, icon)
    }

    /**
     * Starts PatrolService through DaemonUtils before binding; BIND_AUTO_CREATE also creates the
     * service if it is not already running.
     */
    private fun bindService() {
        DaemonUtils.startService(mContext, PatrolService::class.java)
        val intent = Intent(mContext, PatrolService::class.java)
        bindService(intent, patrolServiceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Called by PatrolService through ISignStatusChangeListener; PatrolMapHelper resolves signId
     * against patrolMapInfo and hands back the index whose marker becomes the plain signed icon.
     */
    override fun signStatusChanged(signId: String?) {
        PatrolMapHelper(this@MapActivity).refreshSignStatus(
                patrolMapInfo,
                signId
        ) { index ->
            mapFragment!!.updatePatrolSign(
                index,
                R.mipmap.ic_base_map_patrol_sign_p
            )
        }
    }

    /**
     * Adds a search hint and a top-left back button and turns off double-click-to-exit on top of
     * the base configuration.
     */
    override fun getMapConfig(): MapConfig {
        return super.getMapConfig()
            .setSearchHint(getString(R.string.map_search_text))
            .setIsShowTopLeftBack(true)
            .setIsDoubleClickBack(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 4369 is the request code used by the discharge tap in initDisMap; the returned
        // ViewXhsDischarge marks that point as done.
        if (requestCode == 4369 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("view")) {
                val view = data.getSerializableExtra("view") as ViewXhsDischarge
                // Matches by featId and replaces the graphic at the same index, which relies on
                // asyncXhsDischarge having added one graphic per list entry in list order.
                for (i in 0 until viewXhsDischargeList!!.size) {
                    if (view.featId == viewXhsDischargeList!![i].featId) {
                        val mapView = mapFragment!!.mapView
                        val overlay = mapView!!.mapHelper.overlayHelper.createOrFindOverlay("LAYER_XHS_DISCHARGE")
                        val symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.GREEN, 10f)
                        // The new green circle keeps the old geometry; green later makes a tap
                        // open ShowXhsDischargeActivity instead of RecordXhsDischargeActivity.
                        val point = overlay.graphics[i].geometry as Point
                        overlay.graphics[i] = Graphic(point, symbol)
                    }
                }
            }
        } else if (requestCode == 4370 && resultCode == Activity.RESULT_OK) {
            // The record is appended to recordYhInfoList before its point is appended to the
            // overlay, so both stay at the same index for reportLayerClick.
            if (data != null) {
                val info = data.getSerializableExtra("info") as RecordYhInfo
                val multimedias = data.getSerializableExtra("multi") as List<MultimediaInfoOld>
                reportMaintain!!.recordYhInfoList.add(info)
                reportMaintain!!.yhMulti!!.addAll(multimedias)
                addReportHiddenLayerPoint(info)
            }
        } else if (requestCode == 4371 && resultCode == Activity.RESULT_OK) {
            // Only a RecordXhsInfo result is stored; any other "info" value is ignored.
            if (data != null) {
                val info = data.getSerializableExtra("info")
                if (info is RecordXhsInfo) {
                    val multimedias = data.getSerializableExtra("multi") as List<MultimediaInfoOld>
                    reportMaintain!!.recordXhsInfoList.add(info)
                    reportMaintain!!.xhsMulti!!.addAll(multimedias)
                    addReportXhsLayerPoint(info)
                }
            }
        }
        // Runs after any activity result, whatever its request code; it recentres on nowPoint
        // once, 1000 ms later, and clears isFirst so later results do not move the map.
        if (isFirst && nowPoint != null) {
            val handler = Handler()
            handler.postDelayed({
                val mapView = mapFragment!!.mapView
                mapView!!.mapHelper.mapView.setViewpointCenterAsync(nowPoint, MapHelper.VIEWPOINT_SCALE.toDouble())
                isFirst = false
            }, 1000)
        }
    }

    override fun onMapLoaded(mapView: GMapView) {
        super.onMapLoaded(mapView)
        // String equality is used, so a null type matches no branch and only the report layers are
        // loaded.
        when {
            type.equals("patrol") -> {
                initPatrolMap()
            }
            type.equals("dicharge") -> {
                initDisMap()
            }
            type.equals("leak") -> {
                initLeakMap()
            }
        }
        // Report overlays are built for every type, after the type-specific layers.
        asyncReport()

    }

    /**
     * Back always finishes the activity and returns true, so the base class never sees the back
     * key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Does nothing unless data is a PatrolDetailInfo, so a "patrol" launch with other data shows
     * an empty patrol map.
     */
    fun initPatrolMap() {
        if (data is PatrolDetailInfo) {
            // Stored in the companion object so other code can read the current patrol order id
            // without a reference to this activity.
            PATROL_WORDERID = (data as PatrolDetailInfo).bigOrderInfo.worderId
            val pm = this
            val patrolMapInfo = PatrolMapHelper(pm).getPatrolMapInfo(
                data as PatrolDetailInfo,
                mapFragment!!.mapView!!.mapHelper.spatialReference
            )
            this@MapActivity.patrolMapInfo = patrolMapInfo
            this@MapActivity.patrolSignList.addAll(PatrolMapHelper(pm).getPatrolSignListInfo(data as PatrolDetailInfo))
            // Lines, areas and sign markers are drawn inside the work passed to
            // ThreadRunUtils.doInThread; both trailing callbacks call
            // DialogUtils.cancelProgressDialog.
            ThreadRunUtils.doInThread(object :ThreadRunUtils.DoInBackground<Void, Void, Void>() {
                override fun doInBackground(vararg params: Void?): Void? {
                    for (polyline in patrolMapInfo.patrolLine) {
                        mapFragment!!.addPatrolLine(polyline)
                    }
                    for (polygon in patrolMapInfo.patrolArea) {
                        mapFragment!!.addPatrolArea(polygon)
                    }
                    // Signs are inserted at their list index, which creates the
                    // overlay-to-patrolSignList alignment the tap handler and icon updates depend
                    // on.
                    for (index in 0 until patrolSignList.size) {
                        val signInfo = patrolSignList[index]
                        val data = signInfo.data as PatrolSignInfo
                        // Signed signs get green_N and unsigned ones red_N for rank N from "1" to
                        // "7"; other ranks fall back to ic_base_map_patrol_sign_p or
                        // ic_base_map_patrol_sign respectively.
                        val icon: Int = if (PatrolMapHelper(pm).isSigned(signInfo)) {
                            if (data.rank == "1") {
                                R.mipmap.green_1
                            } else if (data.rank == "2") {
                                R.mipmap.green_2
                            } else if (data.rank == "3") {
                                R.mipmap.green_3
                            } else if (data.rank == "4") {
                                R.mipmap.green_4
                            } else if (data.rank == "5") {
                                R.mipmap.green_5
                            } else if (data.rank == "6") {
                                R.mipmap.green_6
                            } else if (data.rank == "7") {
                                R.mipmap.green_7
                            } else R.mipmap.ic_base_map_patrol_sign_p
                        } else {
                            if (data.rank == "1") {
                                R.mipmap.red_1
                            } else if (data.rank == "2") {
                                R.mipmap.red_2
                            } else if (data.rank == "3") {
                                R.mipmap.red_3
                            } else if (data.rank == "4") {
                                R.mipmap.red_4
                            } else if (data.rank == "5") {
                                R.mipmap.red_5
                            } else if (data.rank == "6") {
                                R.mipmap.red_6
                            } else if (data.rank == "7") {
                                R.mipmap.red_7
                            } else R.mipmap.ic_base_map_patrol_sign
                        }
                        val mapView = mapFragment!!.mapView
                        val overlay = mapView!!.mapHelper.overlayHelper.createOrFindOverlay("LAYER_PATROL_SIGN")
                        overlay.graphics.add(
                            index, Graphic(
                                signInfo.geometry,
                                getPictureMarkerSymbol(icon, false)
                            )
                        )
                    }
                    return null
                }
            }, {
                DialogUtils.cancelProgressDialog()
            }, {
                DialogUtils.cancelProgressDialog()
            })
            // Replaces any earlier tap listener on the map helper; each init routine installs its
            // own.
            mapFragment!!.mapView!!.mapHelper.setOnTouchListener(object :
                BaseMapOnTouchListener(mapFragment!!.mapView?.mapHelper) {
                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    val mapView = mapFragment!!.mapView
                    val overlay = mapView!!.mapHelper.overlayHelper.createOrFindOverlay("LAYER_PATROL_SIGN")
                    // A tap that cannot be converted to a map point is passed straight to the base
                    // listener.
                    val point = motionEvent2EsriPoint(e!!) ?: return super.onSingleTapConfirmed(e)
                    val pointClick = Point(point.x, point.y)
                    //点击report图层
                    if (reportLayerClick(pointClick)) {
                        // A tap that opened a report record is not also treated as a sign tap.
                        return super.onSingleTapConfirmed(e)
                    }
                    var graphicClick: Graphic? = null
                    // Candidates must be closer than 100 map units, and only a strictly closer one
                    // replaces the current pick; for example, unsigned signs at 60 and 35 give the
                    // one at 35.
                    var distanceClickGraphic = 100.0
                    var indexClick = 0

                    // Non-point graphics are skipped; i is used as a patrolSignList index.
                    for ((i, graphic) in overlay.graphics.withIndex()) {
                        if (graphic.geometry is Point) {
                            val pointGeometry = graphic.geometry as Point
                            val pointGraphic = Point(pointGeometry.x, pointGeometry.y)
                            val distance = GeometryEngine.distanceBetween(pointClick, pointGraphic)
                            if (distance < 100) {
                                if (distance < distanceClickGraphic) {
                                    // Signed signs are never picked, so tapping near only signed
                                    // signs does nothing.
                                    if (!PatrolMapHelper(this@MapActivity).isSigned(patrolSignList[i])) {
                                        distanceClickGraphic = distance
                                        indexClick = i
                                        graphicClick = graphic
                                    }
                                }
                            }
                        }
                    }
                    if (graphicClick == null) {
                        return super.onSingleTapConfirmed(e)
                    }
                    // The upload runs only from the dialog's positive button.
                    DialogUtils.showTitleMessageDialog(
                        this@MapActivity, "提示", "是否签到?",
                        DialogInterface.OnClickListener { dialog, which ->
                            PatrolMapHelper(this@MapActivity).uploadSign(
                                patrolSignList,
                                indexClick
                            ) {
                                // After a successful upload the sign switches to the green icon of
                                // its rank, using the same rank table as the event handler.
                                val icon: Int =
                                    if ((patrolSignList[indexClick].data as PatrolSignInfo).rank == "1") {
                                        R.mipmap.green_1
                                    } else if ((patrolSignList[indexClick].data as PatrolSignInfo).rank == "2") {
                                        R.mipmap.green_2
                                    } else if ((patrolSignList[indexClick].data as PatrolSignInfo).rank == "3") {
                                        R.mipmap.green_3
                                    } else if ((patrolSignList[indexClick].data as PatrolSignInfo).rank == "4") {
                                        R.mipmap.green_4
                                    } else if ((patrolSignList[indexClick].data as PatrolSignInfo).rank == "5") {
                                        R.mipmap.green_5
                                    } else if ((patrolSignList[indexClick].data as PatrolSignInfo).rank == "6") {
                                        R.mipmap.green_6
                                    } else if ((patrolSignList[indexClick].data as PatrolSignInfo).rank == "7") {
                                        R.mipmap.green_7
                                    } else {
                                        R.mipmap.ic_base_map_patrol_sign_p
                                    }
                                mapFragment!!.updatePatrolSign(indexClick, icon)
                            }
                        })
                    return super.onSingleTapConfirmed(e)
                }
            })
        }
    }

    /**
     * Loads the discharge points and installs a tap listener that opens the record or view screen
     * for the nearest point.
     */
    fun initDisMap() {
        asyncXhsDischarge()
        mapFragment!!.mapView!!.mapHelper.setOnTouchListener(object :
            BaseMapOnTouchListener(mapFragment!!.mapView?.mapHelper) {
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                val mapView = mapFragment!!.mapView
                val overlay = mapView!!.mapHelper.overlayHelper.createOrFindOverlay("LAYER_XHS_DISCHARGE")
                val point = motionEvent2EsriPoint(e!!) ?: return super.onSingleTapConfirmed(e)
                val pointClick = Point(point.x, point.y)
                //点击report图层
                if (reportLayerClick(pointClick)) {
                    return super.onSingleTapConfirmed(e)
                }
                var graphicClick: Graphic? = null
                // Picks the closest point under 20 map units; only a strictly closer point
                // replaces the current pick.
                var distanceClickGraphic = 20.0
                var indexClick = 0
                var isComplete = false

                for ((i, graphic) in overlay.graphics.withIndex()) {
                    // Every graphic in "LAYER_XHS_DISCHARGE" is assumed to be a Point with a
                    // SimpleMarkerSymbol, as asyncXhsDischarge and onActivityResult create them.
                    val pointGeometry = graphic.geometry as Point
                    val pointGraphic = Point(pointGeometry.x, pointGeometry.y)
                    val distance = GeometryEngine.distanceBetween(pointClick, pointGraphic)
                    if (distance < 20) {
                        if (distance < distanceClickGraphic) {
                            val symbol =
                                graphic.symbol as SimpleMarkerSymbol
                            // Red marks a point still to be recorded and green a completed one;
                            // this flag chooses the activity below.
                            if (symbol.color == Color.RED) {
                                isComplete = false
                                distanceClickGraphic = distance
                                indexClick = i
                                graphicClick = graphic
                            } else if ((graphic.symbol as SimpleMarkerSymbol).color == Color.GREEN) {
                                isComplete = true
                                distanceClickGraphic = distance
                                indexClick = i
                                graphicClick = graphic
                            } else {
                                distanceClickGraphic = distance
                                indexClick = i
                                graphicClick = graphic
                            }
                        }
                    }
                }
                if (graphicClick == null) {
                    return super.onSingleTapConfirmed(e)
                }
                val intent = if (!isComplete) {
                    Intent(this@MapActivity, RecordXhsDischargeActivity::class.java)
                } else {
                    Intent(this@MapActivity, ShowXhsDischargeActivity::class.java)
                }
                // indexClick is used as a viewXhsDischargeList index, relying on the overlay being
                // built in list order.
                intent.putExtra("view", viewXhsDischargeList?.get(indexClick))
                intent.putExtra("isComplete", isComplete)
                // The result comes back to onActivityResult under 4369, which recolours the point
                // green.
                startActivityForResult(intent, 4369)
                return super.onSingleTapConfirmed(e)
            }
        })
    }

    /**
     * Remembers the last centre point so onActivityResult can recentre on it once.
     */
    override fun centerAt(mapPoint: Point) {
        super.centerAt(mapPoint)
        nowPoint = mapPoint
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Casts data to LeakPlanDetail without a check, so a "leak" launch with other data throws
     * here.
     */
    fun initLeakMap() {
        val leakPlanDetail = data as LeakPlanDetail
        val patrolDetailInfos = leakPlanDetail.leakRecordInfoList
        val lineInfos = leakPlanDetail.lineInfoList
        val areaInfos = leakPlanDetail.areaInfoList
        val polylines = ArrayList<Polyline>()
        val polygons = ArrayList<Polygon>()
        // Null or empty line and area lists are skipped, leaving only the leak markers.
        if (lineInfos != null && lineInfos.size > 0) {
            for (lineInfo in lineInfos) {
                val coordinate = lineInfo.coordinate
                polylines.add(CoordinateUtils.coordinateToPolyline(coordinate, mapFragment!!.mapView!!.mapHelper.spatialReference))
            }
        }
        if (areaInfos != null && areaInfos.size > 0) {
            for (areaInfo in areaInfos) {
                val coordinate = areaInfo.coordinate
                polygons.add(CoordinateUtils.coordinateToPolygon(coordinate, mapFragment!!.mapView!!.mapHelper.spatialReference))
            }
        }
        val mapView = mapFragment!!.mapView
        val overlay = mapView!!.mapHelper.overlayHelper.createOrFindOverlay("LAYER_LEAK_LAYER")
        // Each leak record whose coordinate converts to a point gets a marker; records without one
        // are skipped.
        for (leakRecordInfo in patrolDetailInfos) {
            val pointInfo = CoordinateUtils.coordinateToPoint(leakRecordInfo.coordinate)
                ?: continue
            // Added only after a point was produced, so allLeakList index i matches graphic index
            // i.
            allLeakList.add(leakRecordInfo)
            overlay.graphics.add(Graphic(pointInfo,
                getPictureMarkerSymbol(R.drawable.ic_map_order_jl, false)))
        }
        for (polyline in polylines) {
            mapFragment!!.addPatrolLine(polyline)
        }
        for (polygon in polygons) {
            mapFragment!!.addPatrolArea(polygon)
        }
        mapFragment!!.mapView!!.mapHelper.setOnTouchListener(object :
            BaseMapOnTouchListener(mapFragment!!.mapView?.mapHelper) {
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                val mapView = mapFragment!!.mapView
                val overlay = mapView!!.mapHelper.overlayHelper.createOrFindOverlay("LAYER_LEAK_LAYER")
                val point = motionEvent2EsriPoint(e!!) ?: return super.onSingleTapConfirmed(e)
                var graphicClick: Graphic? = null
                var distanceClickGraphic = 20.0
                var indexClick = 0

                // Nearest marker under 20 map units wins; a marker at 5 beats one at 12.
                for ((i, graphic) in overlay.graphics.withIndex()) {
                    val pointClick = Point(point.x, point.y)
                    val pointGeometry = graphic.geometry as Point
                    val pointGraphic = Point(pointGeometry.x, pointGeometry.y)
                    val distance = GeometryEngine.distanceBetween(pointClick, pointGraphic)
                    if (distance < 20) {
                        if (distance < distanceClickGraphic) {
                            distanceClickGraphic = distance
                            indexClick = i
                            graphicClick = graphic
                        }
                    }
                }
                if (graphicClick == null) {
                    return super.onSingleTapConfirmed(e)
                }

                // Opens the leak record with the plan's task worderId; this is not started for a
                // result, so the map is not updated afterwards.
                val intent = Intent(mContext, LeakRecordActivity::class.java)
                intent.putExtra("worderId", (data as LeakPlanDetail).taskInfo.worderId)
                intent.putExtra("info", allLeakList[indexClick])
                startActivity(intent)
                return super.onSingleTapConfirmed(e)
            }
        })
    }

    /**
     * Fetches the discharge points for the current user and draws one circle per point, red or
     * green by how recent its water_date is.
     */
    fun asyncXhsDischarge() {
        ThreadRunUtils.doInThread(object :ThreadRunUtils.DoInBackground<Void,Void,Void>(){
            override fun doInBackground(vararg params: Void?): Void? {
                // viewXhsDischargeList, finishPointList and unFinishPointList are all replaced
                // from this result, so later taps and results use the new list.
                val viewXhsDisMap = MaintenanceMapHelper(this@MapActivity).getXhsDischargeView(UserConfig.getUser())
                viewXhsDischargeList = viewXhsDisMap.viewXhsDischargeList
                finishPointList = viewXhsDisMap.finishPointList
                unFinishPointList = viewXhsDisMap.unFinishPointList
                val mapView = mapFragment!!.mapView
                val overlay = mapView!!.mapHelper.overlayHelper.createOrFindOverlay("LAYER_XHS_DISCHARGE")
                val red = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 10f)
                val green = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.GREEN, 10f)
                val now = Date()
                // Graphics are appended in list order, which the tap handler and onActivityResult
                // rely on for index lookups.
                for (xhs in viewXhsDischargeList!!) {
                    // A point with no water_date is always red.
                    if (xhs.water_date == null) {
                        overlay.graphics.add(Graphic(Point(xhs.x, xhs.y), red))
                        continue
                    }
                    // Green only when the day difference returned by MaintenanceMapHelper is under
                    // 180; for example 30 gives green and 200 gives red.
                    if (MaintenanceMapHelper.differentDaysByMillisecond(xhs.water_date, now) < 180) {
                        overlay.graphics.add(Graphic(Point(xhs.x, xhs.y), green))
                    } else {
                        overlay.graphics.add(Graphic(Point(xhs.x, xhs.y), red))
                    }
                }
                return null
            }
        }, {
            DialogUtils.cancelProgressDialog()
        }, {
            DialogUtils.cancelProgressDialog()
        })

    }

    /**
     * Loads the user's maintenance report and draws its two record types into separate overlays;
     * both callbacks are empty, so no dialog is touched.
     */
    fun asyncReport() {
        ThreadRunUtils.doInThread(object :ThreadRunUtils.DoInBackground<Void,Void,Void>(){
            override fun doInBackground(vararg params: Void?): Void? {
                // When UserConfig.getUser() returns null, an empty username is passed to the
                // helper.
                reportMaintain = MaintenanceMapHelper(this@MapActivity).getMaintainReport(UserConfig.getUser()?.username ?: "")
                val mapView = mapFragment!!.mapView
                val overlayYh = mapView!!.mapHelper.overlayHelper.createOrFindOverlay(LAYER_YH_REPORT)
                val overlayXhs = mapView.mapHelper.overlayHelper.createOrFindOverlay(LAYER_XHS_REPORT)

                // Markers are inserted at the record's list index so reportLayerClick can map a
                // graphic index back to its record.
                for (i in 0 until reportMaintain!!.recordYhInfoList.size) {
                    val pointInfo = CoordinateUtils.coordinateToPoint(reportMaintain!!.recordYhInfoList[i].coordinate)
                    overlayYh.graphics.add(i,
                        Graphic(pointInfo, getPictureMarkerSymbol(R.drawable.ic_map_order_hidden, false)))
                }
                for (i in 0 until reportMaintain!!.recordXhsInfoList.size) {
                    val x = reportMaintain!!.recordXhsInfoList[i].x
                    val y = reportMaintain!!.recordXhsInfoList[i].y
                    val pointInfo = Point(x, y)
                    overlayXhs.graphics.add(i,
                        Graphic(pointInfo, getPictureMarkerSymbol(R.drawable.ic_map_order_hydrant, false)))
                }
                // Both report overlays start hidden; reportLayerClick checks only visible
                // overlays, so these markers cannot be tapped until shown.
                overlayYh.isVisible = false
                overlayXhs.isVisible = false
                return null
            }
        }, {

        }, {

        })
    }

    /**
     * Appends one marker to the Yh report overlay; called right after the record is appended to
     * recordYhInfoList, which keeps both at the same index.
     */
    fun addReportHiddenLayerPoint(info: RecordYhInfo) {
        val mapView = mapFragment!!.mapView
        val overlay = mapView!!.mapHelper.overlayHelper.createOrFindOverlay(LAYER_YH_REPORT)
        val pointInfo = CoordinateUtils.coordinateToPoint(info.coordinate)
        overlay.graphics.add(Graphic(pointInfo, getPictureMarkerSymbol(R.drawable.ic_map_order_hidden, false)))
    }

    /**
     * Xhs records already carry x and y, so no coordinate conversion is needed, unlike the Yh
     * case.
     */
    fun addReportXhsLayerPoint(info: RecordXhsInfo) {
        val mapView = mapFragment!!.mapView
        val overlay = mapView!!.mapHelper.overlayHelper.createOrFindOverlay(LAYER_XHS_REPORT)
        val pointInfo = Point(info.x, info.y)
        overlay.graphics.add(Graphic(pointInfo, getPictureMarkerSymbol(R.drawable.ic_map_order_hydrant, false)))
    }

    /**
     * Caches one PictureMarkerSymbol per drawable resource id so repeated markers reuse the same
     * symbol.
     */
    private val markerSymbolArray = SparseArray<PictureMarkerSymbol>()
    /**
     * 获取公共的mapMarker
     */
    fun getPictureMarkerSymbol(resId: Int, isTransparent: Boolean): PictureMarkerSymbol? {
        // A cache hit returns at once, whatever isTransparent is.
        var symbol = markerSymbolArray.get(resId)
        if (symbol == null) {
            try {
                // The get() call blocks until the asynchronously created symbol is ready.
                symbol = PictureMarkerSymbol.createAsync(BitmapDrawable(resources, BitmapFactory.decodeResource(resources, resId)))
                    .get()
                // Fixed 24 by 36 size; offsetY 18 is half of the 36 height.
                symbol!!.width = 24f
                symbol.height = 36f
                symbol.offsetY = 18f
                if (isTransparent) {
                    symbol.opacity = 0.3f
                }
                // Only successfully created symbols are cached, so after an interrupt or execution
                // failure this returns null and the next call tries again.
                markerSymbolArray.put(resId, symbol)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }
        return symbol
    }

    companion object {
        /**
         * Written by initPatrolMap from the patrol detail's big order.
         */
        var PATROL_WORDERID = ""
        /**
         * Overlay names shared by asyncReport, the add methods and reportLayerClick.
         */
        const val LAYER_YH_REPORT = "LAYER_YH_REPORT"
        const val LAYER_XHS_REPORT = "LAYER_XHS_REPORT"
    }

    /**
     * Returns true when a tap opened a report record, so the calling tap handler stops there; the
     * Yh overlay is checked before the Xhs overlay.
     */
    private fun reportLayerClick(touchPoint: Point): Boolean {
        val mapView = mapFragment!!.mapView
        val overlayYh = mapView!!.mapHelper.overlayHelper.createOrFindOverlay(LAYER_YH_REPORT)
        val overlayXhs = mapView.mapHelper.overlayHelper.createOrFindOverlay(LAYER_XHS_REPORT)

        // Hidden overlays are skipped, so with both hidden this always returns false.
        if (overlayYh.isVisible) {
            var graphicClick: Graphic? = null
            var distanceClickGraphic = 20.0
            var indexClick = 0
            for ((i, graphic) in overlayYh.graphics.withIndex()) {
                val pointClick = Point(touchPoint.x, touchPoint.y)
                val pointGeometry = graphic.geometry as Point
                val pointGraphic = Point(pointGeometry.x, pointGeometry.y)
                val distance = GeometryEngine.distanceBetween(pointClick, pointGraphic)
                if (distance < 20) {
                    if (distance < distanceClickGraphic) {
                        distanceClickGraphic = distance
                        indexClick = i
                        graphicClick = graphic
                    }
                }
                // the first graphic in range opens its record
                if (graphicClick != null) {
                    val intent = Intent(this@MapActivity, RecordYhActivity::class.java)
                    intent.putExtra("info", reportMaintain!!.recordYhInfoList?.get(indexClick))
                    // Attaches only the multimedia entries matching the record's trouble_id, taken
                    // from the report's yhMulti list.
                    val multiById = MultimediaUtil.getMultiById(
                        reportMaintain!!.recordYhInfoList?.get(indexClick)!!.trouble_id,
                        reportMaintain!!.yhMulti
                    )
                    intent.putExtra("multi", multiById as Serializable)
                    startActivity(intent)
                    return true
                }
            }
        }

        // Same hit test as for Yh, with colid selecting the multimedia entries from xhsMulti.
        if (overlayXhs.isVisible) {
            var graphicClick: Graphic? = null
            var distanceClickGraphic = 20.0
            var indexClick = 0
            for ((i, graphic) in overlayXhs.graphics.withIndex()) {
                val pointClick = Point(touchPoint.x, touchPoint.y)
                val pointGeometry = graphic.geometry as Point
                val pointGraphic = Point(pointGeometry.x, pointGeometry.y)
                val distance = GeometryEngine.distanceBetween(pointClick, pointGraphic)
                if (distance < 20) {
                    if (distance < distanceClickGraphic) {
                        distanceClickGraphic = distance
                        indexClick = i
                        graphicClick = graphic
                    }
                }
                // the first graphic in range opens its record
                if (graphicClick != null) {
                    val intent = Intent(this@MapActivity, RecordXhsInfoActivity::class.java)
                    intent.putExtra("info", reportMaintain!!.recordXhsInfoList?.get(indexClick))
                    val multiById = MultimediaUtil.getMultiById(
                        reportMaintain!!.recordXhsInfoList?.get(indexClick)!!.colid,
                        reportMaintain!!.xhsMulti
                    )
                    intent.putExtra("multi", multiById as Serializable)
                    startActivity(intent)
                    return true
                }
            }
        }
        // No visible report marker was hit, so the caller goes on with its own layer.
        return false
    }

    /**
     * Filled from the same result as viewXhsDischargeList in asyncXhsDischarge.
     */
    private var finishPointList: List<XhsDisPoint>? = null
    private var unFinishPointList: List<XhsDisPoint>? = null
    /**
     * Stays null until asyncXhsDischarge finishes; onActivityResult dereferences it with !! under
     * request code 4369.
     */
    private var viewXhsDischargeList: List<ViewXhsDischarge>? = null
    /**
     * Cleared after the first delayed recentre in onActivityResult.
     */
    private var isFirst: Boolean = true
    /**
     * Set by centerAt and stays null until the map has been centred at least once, which blocks
     * the recentre.
     */
    private var nowPoint: Point? = null
}
