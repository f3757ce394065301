/*
 * Shows one patrol work order on a map, with its route lines, areas and sign points, plus report
 * markers loaded for the current user. The PatrolDetailInfo passed in the launching intent drives
 * everything, and onMapLoaded is where the layers are drawn, location updates are subscribed to
 * and PatrolService is bound. Once bound, the service is given an AutoSignPointTimer. Sign markers
 * are green when signed and red when not, and they are recoloured after a tap-and-confirm sign, a
 * sticky SignStatusInfo event or a return from the sign list. After the markers finish loading,
 * each location change redraws a dashed line and a distance label to the nearest unsigned point,
 * and leaving the screen unbinds and stops the service.
 */
package com.jalleto.android.frame.phone.patrol

import android.app.Activity
import android.content.ComponentName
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
import com.esri.arcgisruntime.geometry.PolylineBuilder
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.thread.HandlerAsyncTask
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.esri.BaseMapOnTouchListener
import com.jalleto.android.core.esri.MapHelper
import com.jalleto.android.core.esri.utils.EsriCalculateUtils
import com.jalleto.android.core.gps.GpsLocation
import com.jalleto.android.core.gps.bean.AddressInfo
import com.jalleto.android.core.gps.listener.OnAddressChangedListener
import com.jalleto.android.core.service.DaemonUtils
import com.jalleto.android.core.service.WorkBinder
import com.jalleto.android.frame.phone.base.AppApplication
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.frame.phone.base.map.MapConfig
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld
import com.jalleto.android.frame.phone.base.view.TopMenuInfo
import com.jalleto.android.frame.phone.common.util.CoordinateUtils
import com.jalleto.android.frame.phone.maintenance.activity.RecordXhsInfoActivity
import com.jalleto.android.frame.phone.maintenance.activity.RecordYhActivity
import com.jalleto.android.frame.phone.maintenance.bean.MaintainReportInfo
import com.jalleto.android.frame.phone.maintenance.bean.RecordXhsInfo
import com.jalleto.android.frame.phone.maintenance.bean.RecordYhInfo
import com.jalleto.android.frame.phone.maintenance.utils.MaintenanceMapHelper
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil
import com.jalleto.android.frame.phone.patrol.bean.PatrolDetailInfo
import com.jalleto.android.frame.phone.patrol.bean.PatrolMapInfo
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignListInfo
import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo
import com.jalleto.android.frame.phone.patrol.dao.IPatrolDao
import com.jalleto.android.frame.phone.patrol.network.IPatrolRequest
import com.jalleto.android.frame.phone.patrol.service.AutoSignPointTimer
import com.jalleto.android.frame.phone.patrol.service.PatrolService
import com.jalleto.android.frame.phone.patrol.util.PatrolMapHelper
import com.jalleto.android.frame.phone.patrol.util.PatrolMapMenu
import com.jalleto.android.lib.esri.GMapView
import java.text.DecimalFormat
import java.util.concurrent.ExecutionException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives location changes through OnAddressChangedListener. Every drawing step dereferences
 * mapFragment's map view with !!, so map work starts only from onMapLoaded.
 */
class PatrolMapActivity : BaseMapActivity(), OnAddressChangedListener {

    /**
     * Set in onServiceConnected and used only to hand the service its timer; it is not cleared on
     * disconnect.
     */
    private var patrolService: PatrolService? = null

    private var patrolMapInfo: PatrolMapInfo? = null
    /**
     * Sign points in the same order as the graphics in LAYER_PATROL_SIGN, because each graphic is
     * inserted at its list index. The event handler, freshSign and the tap handler all turn a
     * graphic index into a list index and depend on this match.
     */
    val patrolSignList: ArrayList<PatrolSignListInfo> = ArrayList()

    /**
     * Precondition: the launching intent must carry a PatrolDetailInfo under "detailInfo". Most
     * uses cast it directly, and only initPatrolMap checks its type first.
     */
    private var data: Any? = null
    /**
     * Becomes true when the background sign-marker drawing ends, on success or on error. Until
     * then addressChanged ignores location updates.
     */
    private var isSignLoaded = false
    /**
     * Cache of marker symbols keyed by drawable resource id. Access is synchronized on the array
     * itself because getPictureMarkerSymbol is also called from background threads.
     */
    private val markerSymbolArray = SparseArray<PictureMarkerSymbol>()

    /**
     * Non-null while a distance-line refresh is running. addressChanged starts a new one only when
     * this is null, so at most one refresh runs at a time.
     */
    private var anchorTask: HandlerAsyncTask<Void, Void, Unit>? = null
    /**
     * Last point passed to centerAt, used for the one-time recentre in onActivityResult.
     */
    private var nowPoint: Point? = null
    /**
     * False only between bindService and the next unbind, which stops onDestroy and exitMapSystem
     * from unbinding twice.
     */
    var isUnbind = true

    override fun getMapConfig(): MapConfig {
        return super.getMapConfig()
                //设置是否双击返回键退出
                .setIsDoubleClickBack(false)
                //设置是否显示左上角返回
                .setIsShowTopLeftBack(true)
                //设置标题
                .setTitleContent("巡检地图")
                //设置图层配置文件
                .setMapConfigAssetsPath("jalleto/map/menu_beans.xml", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored untyped and cast on each use.
        data = intent.getSerializableExtra("detailInfo")
        val rightList = mutableListOf<TopMenuInfo>()
        // The single right-hand top button opens the popup menu.
        rightList.add(TopMenuInfo(com.jalleto.android.patrol.R.drawable.selector_patrol_menu) {
            showPopupMenu()
        })
        setRightMenu(rightList)
    }

    override fun refreshTopFinish() {
        super.refreshTopFinish()
        val rightList = mutableListOf<TopMenuInfo>()
        // Puts back the same right-hand button as onCreate each time the top bar finishes
        // refreshing.
        rightList.add(TopMenuInfo(com.jalleto.android.patrol.R.drawable.selector_patrol_menu) {
            showPopupMenu()
        })
        setRightMenu(rightList)
    }

    /*****pop相关操作定义*****/

    private fun showPopupMenu() {
        // The only callback handled here opens the sign list.
        val patrolMapMenu = PatrolMapMenu(mContext, object : PatrolMapMenu.IMenu {
            override fun goToSignList() {
                gotoList()
            }
        })
        patrolMapMenu.showAsDropDown(topLayout.getRightLayout())
    }

    fun gotoList() {
        val intent = Intent(this, PatrolSignListActivity::class.java)
        intent.putExtra("detailInfo", data as PatrolDetailInfo)
        // Request code 0x2222 is matched in onActivityResult, which redraws every sign marker with
        // freshSign when the list returns RESULT_OK.
        startActivityForResult(intent, 0x2222)
    }

    /*****pop相关操作定义结束*****/

    override fun onDestroy() {
        super.onDestroy()
        // The flag keeps this from unbinding again after exitMapSystem already did.
        if (!isUnbind) {
            unbindService(patrolServiceConnection)
        }
        isUnbind = true
        // The service is stopped whether or not it was still bound.
        DaemonUtils.stopService(mContext, PatrolService::class.java)
        GpsLocation.getInstance(mContext).removeOnAddressChangedListener(this)
    }

    /**
     * Once bound, the service gets an AutoSignPointTimer built from a copy of the detail's sign
     * points, its record info, and the dao and request objects taken from the application's model
     * config.
     */
    private val patrolServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            patrolService = (service as WorkBinder).service as PatrolService

            // A fresh list is passed, so the timer gets an empty list rather than null when the
            // detail has no sign points.
            val signInfoList = mutableListOf<PatrolSignInfo>()
            if ((data as PatrolDetailInfo).signInfoList != null) {
                signInfoList.addAll((data as PatrolDetailInfo).signInfoList)
            }
            patrolService!!.addTimer(AutoSignPointTimer(mContext, 50.0, 2000, 5000,
                    (application as AppApplication).getModelConfigObject(IPatrolDao::class.java), (application as AppApplication).getModelConfigObject(IPatrolRequest::class.java), signInfoList, (data as PatrolDetailInfo).recordInfo))

        }

        // Nothing happens on disconnect; patrolService keeps its last reference.
        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    private fun bindService() {
        // The service is started before binding, so stopping it later needs
        // DaemonUtils.stopService as well as unbindService.
        DaemonUtils.startService(mContext, PatrolService::class.java)
        val intent = Intent(mContext, PatrolService::class.java)
        bindService(intent, patrolServiceConnection, BIND_AUTO_CREATE)
        // The flag is set right after the bind request, before onServiceConnected has run.
        isUnbind = false
    }

    /**
     * Finds the first sign point whose psign_id matches by linear scan. If nothing matches, the
     * loop ends with index equal to the size and the method returns. Example: with three points
     * and a match at position 1, the loop breaks at index 1 and marker 1 is turned green.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetStickyEvent(patrolSignRefreshInfo: SignStatusInfo) {
        var index = 0
        for (signListInfo in patrolSignList) {
            if ((signListInfo.data as PatrolSignInfo).psign_id == patrolSignRefreshInfo.psign_id) {
                break
            }
            index++
        }
        if (index >= patrolSignList.size) return
        val signInfo = patrolSignList[index].data as PatrolSignInfo
        // Ranks "1" to "7" select the numbered green icon. Any other rank, including null, falls
        // back to the generic signed icon.
        val signIconResId = if (signInfo.rank == "1") {
            R.mipmap.green_1
        } else if (signInfo.rank == "2") {
            R.mipmap.green_2
        } else if (signInfo.rank == "3") {
            R.mipmap.green_3
        } else if (signInfo.rank == "4") {
            R.mipmap.green_4
        } else if (signInfo.rank == "5") {
            R.mipmap.green_5
        } else if (signInfo.rank == "6") {
            R.mipmap.green_6
        } else if (signInfo.rank == "7") {
            R.mipmap.green_7
        } else {
            R.mipmap.ic_base_map_patrol_sign_p
        }
        mapFragment!!.updatePatrolSign(index, signIconResId)
    }


    /**
     * Three request codes are handled: 0x1112 adds a RecordYhInfo, 0x1113 adds a RecordXhsInfo,
     * and 0x2222 redraws the sign markers. The first two write into reportMaintain, which
     * asyncReport must already have filled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0x1112 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val recordYhInfo: RecordYhInfo = data.getSerializableExtra("info") as RecordYhInfo
                val muiltiList: List<MultimediaInfoOld> = data.getSerializableExtra("multi") as List<MultimediaInfoOld>
                // The record goes into reportMaintain before its marker is added, so marker index
                // and list index stay aligned for reportLayerClick.
                reportMaintain!!.recordYhInfoList.add(recordYhInfo)
                reportMaintain!!.yhMulti!!.addAll(muiltiList)
                addReportHiddenLayerPoint(recordYhInfo)
            }
        } else if (requestCode == 0x1113 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val recordXhsInfo = data.getSerializableExtra("info")
                // An "info" extra of any other type is ignored.
                if (recordXhsInfo is RecordXhsInfo) {
                    val muiltiList: List<MultimediaInfoOld> = data.getSerializableExtra("multi") as List<MultimediaInfoOld>
                    reportMaintain!!.recordXhsInfoList.add(recordXhsInfo)
                    reportMaintain!!.xhsMulti!!.addAll(muiltiList)
                    addReportXhsLayerPoint(recordXhsInfo)
                }
            }
        } else if (requestCode == 0x2222 && resultCode == Activity.RESULT_OK) {
            freshSign()
        }
        // After the first result of any kind, the map is recentred on nowPoint after one second at
        // MapHelper's viewpoint scale. isFirst is cleared only inside the delayed runnable.
        if (isFirst) {
            Handler().postDelayed({
                mapFragment!!.mapView!!.mapHelper.mapView.setViewpointCenterAsync(nowPoint, MapHelper.VIEWPOINT_SCALE.toDouble())
                isFirst = false
            }, 1000)
        }
    }

    /**
     * Rebuilds every sign marker on the calling thread. It clears LAYER_PATROL_SIGN, queries sign
     * statuses once, and inserts one graphic per patrolSignList entry at the same index.
     */
    private fun freshSign() {
        mapFragment!!.mapView!!.mapHelper.overlayHelper.createOrFindOverlay("LAYER_PATROL_SIGN").graphics.clear()
        val count = patrolSignList.size
        // The work order id is refreshed from bigOrderInfo before the status query.
        PATROL_WORDERID = (data as PatrolDetailInfo).bigOrderInfo.worderId
        val signStatusList = getModelConfigObject(IPatrolDao::class.java).queryStatusList(PATROL_WORDERID)
        for (i in 0..count - 1) {
            val patrolSignListInfo = patrolSignList[i]
            val signInfo = patrolSignListInfo.data as PatrolSignInfo
            // Signed points get the green icon for their rank and unsigned points the red one.
            // Example: rank "3" gives green_3 or red_3, while rank "9" gives
            // ic_base_map_patrol_sign_p or ic_base_map_patrol_sign.
            val drawable = if (PatrolMapHelper(this).isSigned(patrolSignListInfo, signStatusList)) {
                if (signInfo.rank == "1") {
                    R.mipmap.green_1
                } else if (signInfo.rank == "2") {
                    R.mipmap.green_2
                } else if (signInfo.rank == "3") {
                    R.mipmap.green_3
                } else if (signInfo.rank == "4") {
                    R.mipmap.green_4
                } else if (signInfo.rank == "5") {
                    R.mipmap.green_5
                } else if (signInfo.rank == "6") {
                    R.mipmap.green_6
                } else if (signInfo.rank == "7") {
                    R.mipmap.green_7
                } else {
                    R.mipmap.ic_base_map_patrol_sign_p
                }
            } else {
                if (signInfo.rank == "1") {
                    R.mipmap.red_1
                } else if (signInfo.rank == "2") {
                    R.mipmap.red_2
                } else if (signInfo.rank == "3") {
                    R.mipmap.red_3
                } else if (signInfo.rank == "4") {
                    R.mipmap.red_4
                } else if (signInfo.rank == "5") {
                    R.mipmap.red_5
                } else if (signInfo.rank == "6") {
                    R.mipmap.red_6
                } else if (signInfo.rank == "7") {
                    R.mipmap.red_7
                } else {
                    R.mipmap.ic_base_map_patrol_sign
                }
            }
            // Inserting at i keeps the graphics aligned with patrolSignList.
            mapFragment!!.mapView!!.mapHelper.overlayHelper.createOrFindOverlay("LAYER_PATROL_SIGN").graphics.add(i, Graphic(patrolSignListInfo.geometry, getPictureMarkerSymbol(drawable, false)))
        }
    }

    @Synchronized
    override fun addressChanged(addressInfo: AddressInfo?) {
        if (!isSignLoaded) {
            return
        }
        if (anchorTask != null) {
            return
        }
        anchorTask = object : HandlerAsyncTask<Void, Void, Unit>() {
            override fun doInBackground(vararg voids: Void?) {
                refreshAnchorLine()
            }

            override fun onResultOK(result: Unit?) {
                anchorTask = null
            }

            override fun onResultError(e: Exception?) {
                anchorTask = null
            }
        }
        anchorTask!!.execute()
    }

    /**
     * Scans the detail's signInfoList, not patrolSignList, and skips points signed for
     * planInfo.worderId. It keeps the unsigned point nearest the current GPS map point, then draws
     * a dashed magenta line to it with a distance label at the line's centre.
     */
    private fun refreshAnchorLine() {
        // Starting at Double.MAX_VALUE lets the first unsigned point always become the candidate.
        var minDistance = Double.MAX_VALUE
        var nearbyInfo: PatrolSignInfo? = null
        val patrolSignlist = (data as PatrolDetailInfo).signInfoList
        val mapGraphicsOverlay = mapFragment!!.mapView!!.mapHelper.overlayHelper.createOrFindOverlay("LAYER_PATROL_SIGN_LINE")

        val mapPoint = GpsLocation.getInstance(mContext).mapPoint
        for (i in 0..patrolSignlist.size - 1) {
            if (PatrolMapHelper(this).isSigned(patrolSignlist[i], (data as PatrolDetailInfo).planInfo.worderId)) {
                continue
            }
            val signPoint = CoordinateUtils.coordinateToPoint(patrolSignlist[i].coordinate)
            // The strict comparison keeps the earlier point when two distances are equal.
            val distance = GeometryEngine.distanceBetween(signPoint!!, Point(mapPoint.x, mapPoint.y))
            if (minDistance > distance) {
                nearbyInfo = patrolSignlist[i]
                minDistance = distance
            }
        }
        // If the list is empty or every point is signed, nearbyInfo stays null and the previously
        // drawn line and label are left as they are.
        if (nearbyInfo != null) {
            // Old content is cleared only when there is a new target, so the layer holds exactly
            // one line and one label after each redraw.
            mapGraphicsOverlay.graphics.clear()
            val polylineBuilder = PolylineBuilder(mapFragment!!.mapView!!.mapHelper.spatialReference)
            polylineBuilder.addPoint(Point(mapPoint.x, mapPoint.y))
            polylineBuilder.addPoint(CoordinateUtils.coordinateToPoint(nearbyInfo.coordinate))
            mapGraphicsOverlay.graphics.add(Graphic(polylineBuilder.toGeometry(), SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.MAGENTA, 3f)))

            val meansurePoint: Point? = EsriCalculateUtils.getGeometryCenter(polylineBuilder.toGeometry())
            mapGraphicsOverlay.graphics.add(Graphic(meansurePoint, getTextSymbol(formDistance(minDistance))))
        }
    }

    /**
     * Values of 1000 or more are divided by 1000 and get the kilometre suffix; smaller values get
     * the metre suffix. "#.##" keeps at most two decimals and drops trailing zeros. Example:
     * 1234.567 becomes "1.23公里", 850.0 becomes "850米", and 999.999 becomes "1000米" because the
     * check runs before rounding.
     */
    private fun formDistance(distance: Double): String {
        val df = DecimalFormat("#.##")
        return if (distance >= 1000) {
            (df.format(distance / 1000) + "公里")
        } else {
            (df.format(distance) + "米")
        }
    }

    private fun getTextSymbol(text: String): TextSymbol {
        // The label is 18 points, magenta, and centred both ways.
        val textSymbol = TextSymbol(18f, text, Color.MAGENTA, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE)
        // The vertical offset lifts the label off the line's midpoint.
        textSymbol.offsetY = 23.199999f
        return textSymbol
    }

    /**
     * The order of steps matters. The view is zoomed to the areas, the sign and report layers are
     * drawn, and only then are location updates and the service started.
     */
    override fun onMapLoaded(mapView: GMapView) {
        super.onMapLoaded(mapView)

        val patrolDetailInfo = data as PatrolDetailInfo
        // When areas exist, automatic GPS positioning is turned off and the first location is
        // marked done before the viewpoint is set to the envelope around all areas.
        if (patrolDetailInfo.areaInfoList != null && patrolDetailInfo.areaInfoList.size > 0) {
            mapFragment!!.mapView!!.mapHelper.gpsLocationHelper.isAutomatic = false
            mapFragment!!.mapView!!.mapHelper.gpsLocationHelper.setNotFirstLocation()
            val envelope = PatrolMapHelper(this).getEnvelopeView(patrolDetailInfo.areaInfoList, mapView.mapHelper.spatialReference)
            mapFragment!!.mapView!!.mapHelper.viewpointHelper.setViewpointAsync(envelope)
        }


        initPatrolMap()
        asyncReport()

        GpsLocation.getInstance(mContext).addOnAddressChangedListener(this)

        bindService()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed and goes through exitMapSystem, so the same cleanup runs as on
        // the top-left back button path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitMapSystem()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun exitMapSystem() {
        // This does the same cleanup as onDestroy and then finishes. The isUnbind flag stops
        // onDestroy from unbinding a second time.
        if (!isUnbind) {
            unbindService(patrolServiceConnection)
        }
        isUnbind = true
        GpsLocation.getInstance(mContext).removeOnAddressChangedListener(this)
        DaemonUtils.stopService(mContext, PatrolService::class.java)
        finish()
    }

    /**
     * Does nothing unless data is a PatrolDetailInfo. Map info and the sign list are built on the
     * calling thread, and lines, areas and sign markers are drawn in the background. Both
     * completion callbacks close the progress dialog and set isSignLoaded. The tap listener is
     * installed without waiting for the drawing to finish.
     */
    fun initPatrolMap() {
        if (data is PatrolDetailInfo) {
            PATROL_WORDERID = (data as PatrolDetailInfo).bigOrderInfo.worderId
            val patrolInfo = PatrolMapHelper(this).getPatrolMapInfo(data as PatrolDetailInfo, mapFragment!!.mapView!!.mapHelper.spatialReference)
            patrolMapInfo = patrolInfo
            // Appends to patrolSignList, which every later index lookup reads.
            patrolSignList.addAll(PatrolMapHelper(this).getPatrolSignListInfo(data as PatrolDetailInfo))
            ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void?): Void? {


                    for (patrolLineInfo in patrolInfo.patrolLine) {
                        mapFragment!!.addPatrolLine(patrolLineInfo)
                    }
                    for (patrolAreaInfo in patrolInfo.patrolArea) {
                        mapFragment!!.addPatrolArea(patrolAreaInfo)
                    }
                    val count = patrolSignList.size
                    val mapView = mapFragment!!.mapView!!
                    val items = mapView.mapHelper.overlayHelper.createOrFindOverlay("LAYER_PATROL_SIGN").graphics
                    // Sign statuses are queried once and reused for every marker in the loop.
                    val signStatusList = getModelConfigObject(IPatrolDao::class.java).queryStatusList(PATROL_WORDERID)
                    for (i in 0..count - 1) {
                        val patrolSignListInfo = patrolSignList[i]
                        val signInfo = patrolSignListInfo.data as PatrolSignInfo
                        val drawable = if (PatrolMapHelper(this@PatrolMapActivity).isSigned(patrolSignListInfo, signStatusList)) {
                            if (signInfo.rank == "1") {
                                R.mipmap.green_1
                            } else if (signInfo.rank == "2") {
                                R.mipmap.green_2
                            } else if (signInfo.rank == "3") {
                                R.mipmap.green_3
                            } else if (signInfo.rank == "4") {
                                R.mipmap.green_4
                            } else if (signInfo.rank == "5") {
                                R.mipmap.green_5
                            } else if (signInfo.rank == "6") {
                                R.mipmap.green_6
                            } else if (signInfo.rank == "7") {
                                R.mipmap.green_7
                            } else {
                                R.mipmap.ic_base_map_patrol_sign_p
                            }
                        } else {
                            if (signInfo.rank == "1") {
                                R.mipmap.red_1
                            } else if (signInfo.rank == "2") {
                                R.mipmap.red_2
                            } else if (signInfo.rank == "3") {
                                R.mipmap.red_3
                            } else if (signInfo.rank == "4") {
                                R.mipmap.red_4
                            } else if (signInfo.rank == "5") {
                                R.mipmap.red_5
                            } else if (signInfo.rank == "6") {
                                R.mipmap.red_6
                            } else if (signInfo.rank == "7") {
                                R.mipmap.red_7
                            } else {
                                R.mipmap.ic_base_map_patrol_sign
                            }
                        }
                        items.add(i, Graphic(patrolSignListInfo.geometry, getPictureMarkerSymbol(drawable, false)))
                    }


                    return null
                }
            }, { any -> DialogUtils.cancelProgressDialog();isSignLoaded = true },
                    { t -> DialogUtils.cancelProgressDialog();isSignLoaded = true })

            // A tap first checks the report markers, then offers to sign the nearest unsigned sign
            // point.
            mapFragment!!.mapView!!.mapHelper.setOnTouchListener(object : BaseMapOnTouchListener(mapFragment!!.mapView?.mapHelper) {
                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    val items = mapFragment!!.mapView!!.mapHelper.overlayHelper.createOrFindOverlay("LAYER_PATROL_SIGN")
                    // If the tap cannot be converted to a map point, the default handling runs.
                    val touchPoint = motionEvent2EsriPoint(e!!) ?: return super.onSingleTapConfirmed(e)
                    // A hit on a report marker opens its record and skips sign handling.
                    if (reportLayerClick(Point(touchPoint.x, touchPoint.y))) {
                        return super.onSingleTapConfirmed(e)
                    }
                    // Only graphics closer than 100 count, and the closest unsigned one wins;
                    // signed points are skipped even when nearer. Example: a signed point at 10
                    // and an unsigned one at 40 select the one at 40, and nothing under 100 falls
                    // through to the default handling.
                    var minDistance = 100.0
                    var touchNearGraphic: Graphic? = null
                    var pos = 0
                    PATROL_WORDERID = (data as PatrolDetailInfo).bigOrderInfo.worderId
                    val signStatusList = getModelConfigObject(IPatrolDao::class.java).queryStatusList(PATROL_WORDERID)
                    for ((i, g) in items.graphics.withIndex()) {
                        if (g.geometry is Point) {
                            val graphicPoint = g.geometry as Point
                            val distance = GeometryEngine.distanceBetween(Point(touchPoint.x, touchPoint.y), Point(graphicPoint.x, graphicPoint.y))
                            if (distance < 100 && distance < minDistance) {
                                // The graphic index is used directly as the patrolSignList index.
                                val patrolSignListInfo = patrolSignList[i]
                                if (PatrolMapHelper(this@PatrolMapActivity).isSigned(patrolSignListInfo, signStatusList)) {
                                    //已经签到
                                } else {
                                    minDistance = distance
                                    touchNearGraphic = g
                                    pos = i
                                }
                            }
                        }
                    }
                    if (touchNearGraphic == null) {
                        return super.onSingleTapConfirmed(e)
                    }
                    // The callback uploads the sign at pos and, when the upload callback runs,
                    // turns that marker green for its rank.
                    DialogUtils.showTitleMessageDialog(this@PatrolMapActivity, "提示", "是否签到?") { dialog, which ->
                        val helper = PatrolMapHelper(this@PatrolMapActivity)
                        helper.uploadSign(patrolSignList, pos) { entity ->

                            val signInfo = patrolSignList[pos].data as PatrolSignInfo
                            val signIconResId = if (signInfo.rank == "1") {
                                R.mipmap.green_1
                            } else if (signInfo.rank == "2") {
                                R.mipmap.green_2
                            } else if (signInfo.rank == "3") {
                                R.mipmap.green_3
                            } else if (signInfo.rank == "4") {
                                R.mipmap.green_4
                            } else if (signInfo.rank == "5") {
                                R.mipmap.green_5
                            } else if (signInfo.rank == "6") {
                                R.mipmap.green_6
                            } else if (signInfo.rank == "7") {
                                R.mipmap.green_7
                            } else {
                                R.mipmap.ic_base_map_patrol_sign_p
                            }
                            mapFragment!!.updatePatrolSign(pos, signIconResId)

                        }
                    }
                    // The default tap handling runs even after the dialog has been shown.
                    return super.onSingleTapConfirmed(e)
                }
            })
        }
    }

    override fun centerAt(mapPoint: Point) {
        super.centerAt(mapPoint)
        // Stored for the delayed recentre in onActivityResult.
        nowPoint = mapPoint
    }

    override fun onResume() {
        super.onResume()
    }

    /*****************************报修部分的功能实现*****************************/

    fun asyncReport() {
        // Loads the maintain report for the current username, or an empty string when there is no
        // user, on a background thread. One marker is added per record, at the same index as the
        // record, and both overlays are then hidden. Both callbacks are empty, so a failure shows
        // nothing.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void?): Void? {
                reportMaintain = MaintenanceMapHelper(this@PatrolMapActivity).getMaintainReport(UserConfig.getUser()?.username ?: "")
                var mapGraphicsOverlay = mapFragment!!.mapView!!.mapHelper.overlayHelper.createOrFindOverlay(LAYER_YH_REPORT)
                var xhsGraphicsOverlay = mapFragment!!.mapView!!.mapHelper.overlayHelper.createOrFindOverlay(LAYER_XHS_REPORT)

                for (i in 0..reportMaintain!!.recordYhInfoList.size - 1) {
                    // Yh records are placed from their coordinate, while xhs records below use
                    // getX and getY directly.
                    val mapPoint = CoordinateUtils.coordinateToPoint(reportMaintain!!.recordYhInfoList[i].coordinate)
                    mapGraphicsOverlay.graphics.add(i, Graphic(mapPoint, getPictureMarkerSymbol(com.jalleto.android.patrol.R.drawable.ic_map_order_hidden_c, false)))
                }

                for (i in 0..reportMaintain!!.recordXhsInfoList.size - 1) {
                    val mapPoint = Point(reportMaintain!!.recordXhsInfoList[i].getX(), reportMaintain!!.recordXhsInfoList[i].getY())
                    xhsGraphicsOverlay.graphics.add(i, Graphic(mapPoint, getPictureMarkerSymbol(com.jalleto.android.patrol.R.drawable.ic_map_order_hydrant_c, false)))
                }

                // reportLayerClick checks only visible overlays, so these markers do not respond
                // to taps while hidden.
                mapGraphicsOverlay.isVisible = false
                xhsGraphicsOverlay.isVisible = false
                return null
            }
        }, { any -> }, { t -> })
    }


    /**
     * Appends a yh marker to the end of the overlay. The caller must already have appended the
     * record to recordYhInfoList so the indexes match.
     */
    fun addReportHiddenLayerPoint(reportYhInfo: RecordYhInfo) {
        var mapGraphicsOverlay = mapFragment!!.mapView!!.mapHelper.overlayHelper.createOrFindOverlay(LAYER_YH_REPORT)
        val mapPoint = CoordinateUtils.coordinateToPoint(reportYhInfo.coordinate)
        mapGraphicsOverlay.graphics.add(Graphic(mapPoint, getPictureMarkerSymbol(com.jalleto.android.patrol.R.drawable.ic_map_order_hidden_c, false)))
    }

    /**
     * The xhs counterpart of addReportHiddenLayerPoint, with the same append-order rule for
     * recordXhsInfoList.
     */
    fun addReportXhsLayerPoint(reportXhsInfo: RecordXhsInfo) {
        val mapPoint = Point(reportXhsInfo.getX(), reportXhsInfo.getY())
        var mapGraphicsOverlay = mapFragment!!.mapView!!.mapHelper.overlayHelper.createOrFindOverlay(LAYER_XHS_REPORT)
        mapGraphicsOverlay.graphics.add(Graphic(mapPoint, getPictureMarkerSymbol(com.jalleto.android.patrol.R.drawable.ic_map_order_hydrant_c, false)))
    }

    /**
     * Filled by asyncReport on a background thread and null until then. onActivityResult and
     * reportLayerClick dereference it with !!.
     */
    var reportMaintain: MaintainReportInfo? = null

    /**
     * True until the first delayed recentre in onActivityResult has run.
     */
    private var isFirst = true

    /**
     * Returns the cached symbol for resId or creates one by decoding the resource and blocking on
     * createAsync. The size is set to 24 by 36, and offsetY of 18, half the height, lifts the
     * picture by half its height. The cache key ignores isTransparent, so a later call for the
     * same resId gets whatever opacity the first call set; every call here passes false.
     */
    internal fun getPictureMarkerSymbol(resId: Int, isTransparent: Boolean): PictureMarkerSymbol? {
        // The lookup and the store take the lock separately. Two threads can therefore both build
        // the same symbol, and the later put wins.
        var pictureMarkerSymbol = synchronized(markerSymbolArray) { markerSymbolArray.get(resId) }
        if (pictureMarkerSymbol == null) {
            try {
                pictureMarkerSymbol = PictureMarkerSymbol.createAsync(BitmapDrawable(resources, BitmapFactory.decodeResource(resources, resId))).get() as PictureMarkerSymbol
                pictureMarkerSymbol.width = 24f
                pictureMarkerSymbol.height = 36f
                pictureMarkerSymbol.offsetY = 18f
                if (isTransparent) {
                    pictureMarkerSymbol.opacity = 0.3f
                }
                synchronized(markerSymbolArray) { markerSymbolArray.put(resId, pictureMarkerSymbol) }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }
        return pictureMarkerSymbol
    }


    /**
     * Checks yh markers first, then xhs markers, each only when its overlay is visible. It takes
     * the closest graphic within 20 of the tap, opens its record screen with the record at the
     * same index and its matching media, and returns true. It returns false when nothing is hit.
     */
    private fun reportLayerClick(touchPoint: Point): Boolean {
        val yhReportOverLay = mapFragment!!.mapView!!.mapHelper.overlayHelper.createOrFindOverlay(LAYER_YH_REPORT)
        val xhsReportOverLay = mapFragment!!.mapView!!.mapHelper.overlayHelper.createOrFindOverlay(LAYER_XHS_REPORT)

        var yhReportInfo: RecordYhInfo? = null
        var xhsReportInfo: RecordXhsInfo? = null

        if (yhReportOverLay.isVisible) {
            var minDistance = 20.0
            var touchNearGraphic: Graphic? = null
            var pos = 0
            for (i in yhReportOverLay.graphics.withIndex()) {
                // Every graphic in these overlays is cast to Point.
                val distance = GeometryEngine.distanceBetween(Point(touchPoint.x, touchPoint.y), Point((i.value.geometry as Point).x, (i.value.geometry as Point).y))
                if (distance < 20 && distance < minDistance) {
                    touchNearGraphic = i.value
                    minDistance = distance
                    pos = i.index
                }
            }
            if (touchNearGraphic != null) {
                val intent = Intent(this, RecordYhActivity::class.java)
                // Relies on overlay graphics and recordYhInfoList sharing the same order, which
                // asyncReport and addReportHiddenLayerPoint keep.
                yhReportInfo = reportMaintain!!.recordYhInfoList?.get(pos)
                intent.putExtra("info", yhReportInfo!!)


                // Media is looked up by the record's trouble_id in yhMulti, while xhs records
                // below use colid and xhsMulti.
                intent.putExtra("multi", MultimediaUtil.getMultiById(reportMaintain!!.recordYhInfoList?.get(pos)!!.trouble_id, reportMaintain!!.yhMulti) as java.io.Serializable)

                startActivity(intent)


                return true
            }
        }

        if (xhsReportOverLay.isVisible) {
            var minDistance = 20.0
            var touchNearGraphic: Graphic? = null
            var pos = 0
            for (i in xhsReportOverLay.graphics.withIndex()) {
                val distance = GeometryEngine.distanceBetween(Point(touchPoint.x, touchPoint.y), Point((i.value.geometry as Point).x, (i.value.geometry as Point).y))
                if (distance < 20 && distance < minDistance) {
                    touchNearGraphic = i.value
                    minDistance = distance
                    pos = i.index
                }
            }
            if (touchNearGraphic != null) {
                val intent = Intent(this, RecordXhsInfoActivity::class.java)
                xhsReportInfo = reportMaintain!!.recordXhsInfoList?.get(pos)
                intent.putExtra("info", xhsReportInfo!!)
                intent.putExtra("multi", MultimediaUtil.getMultiById(reportMaintain!!.recordXhsInfoList?.get(pos)!!.colid, reportMaintain!!.xhsMulti) as java.io.Serializable)

                startActivity(intent)
                return true
            }
        }


        return false

    }

    /**
     * PATROL_WORDERID is static and shared. It is rewritten from bigOrderInfo.worderId before each
     * sign-status query. The two constants name the report overlays.
     */
    companion object {


        var PATROL_WORDERID = ""
        const val LAYER_YH_REPORT = "LAYER_YH_REPORT"
        const val LAYER_XHS_REPORT = "LAYER_XHS_REPORT"
    }
}
