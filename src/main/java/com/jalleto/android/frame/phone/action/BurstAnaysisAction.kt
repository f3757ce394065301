/*
 * Runs a pipe-burst analysis on the map. While the action is open, it replaces the map's touch
 * listener so that a confirmed single tap sends the tapped map coordinates to a business request,
 * parses the valve, pipe and meter ids that come back, and queries the matching features from
 * several ArcGIS layers on a background thread. On success, the callback may pan the map, opens
 * the sliding panel, and either opens BurstListFragment with the results or refreshes it on later
 * taps. The result lists are shared mutable fields: each tap clears them, the background thread
 * fills them, and they are handed to the fragment afterwards. onDestroy restores the touch
 * listener that onCreate saved.
 */
package com.jalleto.android.frame.phone.action

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.MotionEvent

import com.alibaba.fastjson.JSON
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.SPUtils
import com.jalleto.android.core.base.util.SizeUtils
import com.jalleto.android.core.base.util.StringUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.esri.BaseMapOnTouchListener
import com.jalleto.android.core.esri.utils.EsriCalculateUtils
import com.jalleto.android.frame.phone.base.FragmentInfo
import com.jalleto.android.frame.phone.base.map.MapDisposableSlidingAction
import com.jalleto.android.frame.phone.base.map.burst.BurstSourceVavle
import com.jalleto.android.frame.phone.base.map.burst.Pipes
import com.jalleto.android.frame.phone.base.map.burst.RelatedPerson
import com.jalleto.android.frame.phone.base.map.query.QueryGroup
import com.jalleto.android.frame.phone.burst.BurstListFragment
import com.jalleto.android.frame.phone.url.ArcgisRest
import com.jalleto.android.frame.phone.url.IBusinessRequest
import com.jalleto.android.lib.esri.bean.GMapLayerTableRelation
import com.jalleto.android.lib.esri.bean.GMapLayerTree
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo

import java.io.Serializable
import java.text.DecimalFormat
import java.util.concurrent.ExecutionException

import org.json.JSONObject

/**
 * 爆管分析
 */
class BurstAnaysisAction : MapDisposableSlidingAction() {

    /**
     * The listener in place before onCreate installed its own; onDestroy puts it back.
     */
    private var prevOnTouchListener: BaseMapOnTouchListener? = null
    /**
     * Holds DEFAULT_RADIUS in dp until onCreate converts it once to pixels, after which it is used
     * as a screen offset in the tap handler.
     */
    private var radius: Double = DEFAULT_RADIUS
    /**
     * Map point of the most recent tap, set by firstBurst.
     */
    var nowP: Point? = null



    /**
     * Features from WATER_CONVALVE and WATER_REVALVE whose FEATID is among the returned source
     * valves; passed to the fragment as the main result list.
     */
    var sourceQueryFeatureInfo = mutableListOf<QueryFeatureInfo>()
    var nonSourceQueryFeatureInfo = mutableListOf<QueryFeatureInfo>()
    var pipeFeatureInfo = mutableListOf<QueryFeatureInfo>()
    var meterFeatureInfo = mutableListOf<QueryFeatureInfo>()
    /**
     * Raw source-valve entries parsed from the response; filled before the empty check, so they
     * are present even when that run then fails.
     */
    var burstSourceVavle = mutableListOf<BurstSourceVavle>()
    /**
     * Persons returned for the meter ids; stays empty when the response lists no meters.
     */
    var relatedPerson = mutableListOf<RelatedPerson>()

    var mP: String = ""
    /**
     * Raw text of the last analysis response, stored before it is checked for emptiness.
     */
    var burstResponse: String = ""

    // 水源
    var sourceWhere: String = ""
    // 非水源
    var noSourceWhere: String = ""
    // 管线
    var pipeWhere: String = ""
    // 表井
    var meterWhere: String = ""


    companion object {
        /**
         * Preferences key holding a comma-separated list of query item names; an empty value means
         * every item is allowed.
         */
        const val SP_KEY_CLICK_OPTIONS = "sp_key_click_options_2000"

        /**
         * In dp, converted to pixels in onCreate.
         */
        const val DEFAULT_RADIUS = 12.0
    }

    // 本次分析是否还未打开结果列表(之后的点击只刷新列表)
    private var isFirst = true

    /**
     * Resetting isFirst makes the first successful analysis after opening push the list fragment
     * instead of refreshing it.
     */
    override fun onCreate() {
        super.onCreate()
        isFirst = true

        ToastUtils.showShortToast(mContext, "爆管分析已打开，请点击地图选取事故点")

        mapActivity.closeSlidingDrawer()

        // Saved before the replacement below so onDestroy can restore it.
        prevOnTouchListener = mapHelper.onTouchListener

        radius = SizeUtils.dp2px(mContext, radius.toFloat()).toDouble()

        mapHelper.onTouchListener = object : BaseMapOnTouchListener(mapHelper) {

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val clickPoint = motionEvent2EsriPoint(e)

                val p1 = mapHelper.mapView.screenToLocation(
                    android.graphics.Point(e.x.toInt(), (e.y + radius).toInt())
                )

                val dis = GeometryEngine.distanceBetween(clickPoint, p1)

                mapHelper.tempDrawHelper.drawMomentCircle(clickPoint, 10.0)

                val queryLayers = mutableListOf<String>()
                val options = SPUtils.getPrefString(mContext, SP_KEY_CLICK_OPTIONS, "").let {
                    if (TextUtils.isEmpty(it)) {
                        mutableListOf<String>()
                    } else {
                        it.split(",")
                    }
                }
                for (queryGroup in mapActivity.queryReader.getList("queryList", QueryGroup::class.java)) {
                    val queryItems = queryGroup.list ?: continue
                    for (queryItem in queryItems) {
                        if (!options.isEmpty() && !options.contains(queryItem.name)) {
                            continue
                        }
                        val layerNames = queryItem.space?.split(",") ?: continue
                        for (layerName in layerNames) {
                            if (!isLayerTreeVisible(getLayerTreeByModelName(layerName))
                                && !isLayerTreeVisible(getLayerTreeByBusinessId(layerName))) {
                                continue
                            }
                            queryLayers.add(layerName)
                        }
                    }
                }
                // The dialog stays up until either the success callback or the exception handler
                // in firstBurst dismisses it.
                DialogUtils.showProgressDialog(mapActivity, "正在分析...")

                // Returns at once; the analysis continues on a background thread and the UI is
                // updated from its callback.
                firstBurst(clickPoint, e)
                return super.onSingleTapConfirmed(e)
            }
        }
    }

    /**
     * 第一次爆管，由点击地图触发
     */
    private fun firstBurst(clickPoint: Point, e: MotionEvent) {
        // Shared result lists are emptied before each run so entries from the previous tap never
        // accumulate with the new ones.
        sourceQueryFeatureInfo.clear()
        nonSourceQueryFeatureInfo.clear()
        burstSourceVavle.clear()
        pipeFeatureInfo.clear()
        meterFeatureInfo.clear()
        relatedPerson.clear()
        // Screen coordinates are copied to ints now because the later callback uses them to decide
        // whether to pan, and the MotionEvent itself is not kept.
        val tapX = e.x.toInt()
        val tapY = e.y.toInt()

        // 标记事故点
        nowP = clickPoint
        clearBurstPoint()

        // doInBackground returns nothing useful; results travel through the fields, and any
        // RuntimeException thrown here reaches the ExceptionHandler, whose toast shows its
        // message.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, String>() {

            override fun doInBackground(vararg params: Void): String? {
                val jb = JSONObject()
                val decimalFormat = DecimalFormat("#.###")
                var x: Double = clickPoint.x
                var y: Double = clickPoint.y
                val node = "0"
                // Coordinates are sent as a single "x,y" string, e.g. x=500123.4, y=3001234.5
                // gives "500123.4,3001234.5".
                val response = mapActivity
                    .getModelConfigObject(IBusinessRequest::class.java)
                    .queryBurstAnalysis(node, "$x,$y")
                burstResponse = response

                // An empty response and a response without a "result" object fail with the same
                // message.
                if (StringUtils.isEmpty(response))
                    throw RuntimeException("没有返回结果")
                val resultObj = JSONObject(response)
                val results = resultObj.optJSONObject("result") ?: throw RuntimeException("没有返回结果")

                // 获取爆管分析关键字
                val sourceValve = results.optJSONArray("SourceVavle")
                val nonSourceValve = results.optJSONArray("NonSourceValve")
                val valveTableName = results.optString("ValveTableName")
                val pipes = results.optJSONArray("pipes")
                // Meters arrive as one comma-separated string, not as a JSON array.
                val meters = results.optString("meters")

                val sourceValveEntit = JSON.parseArray(sourceValve?.toString() ?: "[]", BurstSourceVavle::class.java)
                val nonSourceValveEntit = JSON.parseArray(nonSourceValve?.toString() ?: "[]", BurstSourceVavle::class.java)
                val pipesEntit = JSON.parseArray(pipes?.toString() ?: "[]", Pipes::class.java)

                burstSourceVavle.addAll(sourceValveEntit)

                // A response with non-source valves but no source valves still fails the whole
                // run.
                if (sourceValveEntit.size == 0)
                    throw RuntimeException("没有返回相关阀门")

                val size = sourceValveEntit.size
                sourceWhere = ""
                noSourceWhere = ""
                pipeWhere = ""
                meterWhere = ""
                // Builds a quoted list for an SQL IN clause, e.g. featids 101 and 102 give
                // '101','102'; an empty list leaves the string empty and its query is skipped
                // below.
                for (i in 0 until size) {
                    if (i == 0)
                        sourceWhere += "'" + sourceValveEntit[i].featid + "'"
                    else
                        sourceWhere += ",'" + sourceValveEntit[i].featid + "'"
                }
                val nonSourceValveSize = nonSourceValveEntit.size
                for (i in 0 until nonSourceValveSize) {
                    if (i == 0)
                        noSourceWhere += "'" + nonSourceValveEntit[i].featid + "'"
                    else
                        noSourceWhere += ",'" + nonSourceValveEntit[i].featid + "'"

                }
                val pipesEntitSize = pipesEntit.size
                for (i in 0 until pipesEntitSize) {
                    if (i == 0)
                        pipeWhere += "'" + pipesEntit[i].featId + "'"
                    else
                        pipeWhere += ",'" + pipesEntit[i].featId + "'"

                }

                // optString yields an empty string for a missing key, which ends up as null here;
                // "A1,B2" becomes "'A1','B2'" in the loop below.
                val meterString = if (meters != null && StringUtils.isNotEmpty(meters)) meters.split(",") else null

                if (meterString != null && meterString.isNotEmpty()) {
                    for (i in meterString.indices) {
                        if (i == 0)
                            meterWhere += "'" + meterString[i] + "'"
                        else
                            meterWhere += ",'" + meterString[i] + "'"
                    }
                }

                // The same id list is queried in both valve layers and the results are
                // concatenated; the source order is CONVALVE then REVALVE, while the non-source
                // order is REVALVE then CONVALVE.
                if (StringUtils.isNotEmpty(sourceWhere)) {
                    sourceQueryFeatureInfo.addAll(ArcgisRest().query("WATER_CONVALVE", "FEATID IN ($sourceWhere)"))
                    sourceQueryFeatureInfo.addAll(ArcgisRest().query("WATER_REVALVE", "FEATID IN ($sourceWhere)"))
                }

                if (StringUtils.isNotEmpty(noSourceWhere)) {
                    nonSourceQueryFeatureInfo.addAll(ArcgisRest().query("WATER_REVALVE", "FEATID IN ($noSourceWhere)"))
                    nonSourceQueryFeatureInfo.addAll(ArcgisRest().query("WATER_CONVALVE", "FEATID IN ($noSourceWhere)"))
                }

                if (StringUtils.isNotEmpty(pipeWhere))
                    pipeFeatureInfo.addAll(ArcgisRest().query("WATER_PIPE", "FEATID IN ($pipeWhere)"))

                if (StringUtils.isNotEmpty(meterWhere)) {
                    // Related persons are requested only when at least one meter id was returned;
                    // a null reply adds nothing.
                    meterFeatureInfo.addAll(ArcgisRest().query("WATER_METER", "FEATID IN ($meterWhere)"))
                    mapActivity
                        .getModelConfigObject(IBusinessRequest::class.java)
                        .queryRelatedPerson(meterWhere)?.also {
                            relatedPerson.addAll(it)
                        }
                }
                return null
            }
        }, ThreadRunUtils.CallBack {

            // Dismissing the dialog first ensures every exit from this callback closes it.
            DialogUtils.cancelProgressDialog()

            // Source valve ids can exist while neither valve layer has matching features; that
            // case is treated as no result, and the panel and fragment list are cleared.
            if (sourceQueryFeatureInfo.size == 0 && nonSourceQueryFeatureInfo.size == 0) {
                mapActivity.closeSlidingDrawer()
                clear()
                ToastUtils.showShortToast(mContext, "查找不到阀门信息")
                return@CallBack
            }

            // 自动移动地图到恰当视图
            if (!mapActivity.isSlidingDrawerOpened()) {
                val isUp = isNeedMoveUp(android.graphics.Point(tapX, tapY))
                if (isUp) {
                    // 屏幕左上角
                    val leftTopP = mapHelper.mapView.screenToLocation(android.graphics.Point(0, 0))
                    val frameSliding = mapActivity.frameSliding
                    val slidingHeight = frameSliding!!.height
                    // 计面板之上屏幕左下角坐标
                    val leftBottomP =
                        mapHelper.mapView.screenToLocation(android.graphics.Point(0, slidingHeight))
                    // 当前地图中心坐标
                    val mapCenterP =
                        EsriCalculateUtils.getGeometryCenter(
                            mapHelper.mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).targetGeometry
                        )
                    // leftBottomP.y - leftTopP.y is the map height of slidingHeight pixels, which
                    // is negative when map y grows upward, so the center moves down and the tapped
                    // point rises on screen. For example, at 2 map units per pixel with a 600 px
                    // panel, the center y drops by 1200 and the point moves up by 600 px.
                    val newMapCenter =
                        Point(mapCenterP!!.x, mapCenterP.y + (leftBottomP.y - leftTopP.y), mapHelper.spatialReference)
                    mapHelper.mapView.setViewpointCenterAsync(newMapCenter)
                }
            }
            mapActivity.openSlidingDrawer()

            // The first success opens BurstListFragment with the bundle; later taps in the same
            // session reuse it via refresh with bundle_key_refresh set. Both bundles carry the
            // same five keys, and the lists are the shared ArrayList fields.
            if (isFirst) {
                val bundle = Bundle()
                bundle.putSerializable("BURST_SOURCE", burstSourceVavle as Serializable)
                bundle.putSerializable("PIPE", pipeFeatureInfo as Serializable)
                bundle.putSerializable("NONE_SOURCE", nonSourceQueryFeatureInfo as Serializable)
                bundle.putSerializable("METER_SOURCE", meterFeatureInfo as Serializable)
                bundle.putSerializable("RELATED_SOURCE", relatedPerson as Serializable)
                goNext(BurstListFragment::class.java, sourceQueryFeatureInfo, bundle)
                isFirst = false
            } else {
                val bundle = Bundle()
                bundle.putBoolean("bundle_key_refresh", true)
                bundle.putSerializable("BURST_SOURCE", burstSourceVavle as Serializable)
                bundle.putSerializable("PIPE", pipeFeatureInfo as Serializable)
                bundle.putSerializable("NONE_SOURCE", nonSourceQueryFeatureInfo as Serializable)
                bundle.putSerializable("METER_SOURCE", meterFeatureInfo as Serializable)
                bundle.putSerializable("RELATED_SOURCE", relatedPerson as Serializable)
                refresh(BurstListFragment::class.java, sourceQueryFeatureInfo, bundle)
            }
        }, ThreadRunUtils.ExceptionHandler { exception ->
            DialogUtils.cancelProgressDialog()
            // The message shown is the one from the RuntimeExceptions thrown in doInBackground, or
            // from any failure of the requests.
            ToastUtils.showShortToast(mContext, exception.message)
        })
    }

    /**
     * 添加服务器返回的爆管管线
     */
    private fun addPipeBurstLayer() {
        val fillSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 4f)
        val overlay = mapHelper.overlayHelper.createOrFindOverlay("burst_pipe_layer")
        // The named overlay is reused across calls, so it is cleared before drawing to avoid
        // stacking the graphics of earlier analyses.
        overlay.graphics.clear()
        // 绘制目标图层到地图
        val size = pipeFeatureInfo.size
        for (i in 0 until size) {
            val graphic = Graphic(pipeFeatureInfo[i].geometry, fillSymbol)
            overlay.graphics.add(graphic)
        }
    }

    private fun clearBurstPoint() {
        // Uses the same named overlay lookup, so this clears whatever an earlier run drew there.
        val overlay = mapHelper.overlayHelper.createOrFindOverlay("burst_point_layer")
        overlay.graphics.clear()
    }

    /**
     * Cache of marker symbols keyed by resource id alone; the opacity applied when an entry was
     * first created stays with it for later calls.
     */
    private val markerSymbolArray = SparseArray<PictureMarkerSymbol?>()

    /**
     * 由资源图片创建图标样式
     *
     * @return PictureMarkerSymbol
     */
    private fun getPictureMarkerSymbol(resId: Int, isTransparent: Boolean): PictureMarkerSymbol? {
        var pictureMarkerSymbol: PictureMarkerSymbol? = markerSymbolArray.get(resId)
        if (pictureMarkerSymbol == null) {
            try {
                // get() blocks until the symbol is built. On InterruptedException or
                // ExecutionException, the trace is printed, null is returned and nothing is
                // cached, so the next call tries again.
                pictureMarkerSymbol = PictureMarkerSymbol.createAsync(
                    BitmapDrawable(
                        mapActivity.resources,
                        BitmapFactory.decodeResource(mapActivity.resources, resId)
                    )
                ).get()
                pictureMarkerSymbol!!.width = 26f
                pictureMarkerSymbol.height = 40f
                pictureMarkerSymbol.offsetY = 18f
                if (isTransparent) {
                    pictureMarkerSymbol.opacity = .3f
                }
                markerSymbolArray.put(resId, pictureMarkerSymbol)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }

        }
        return pictureMarkerSymbol
    }

    private fun isNeedMoveUp(clickPoint: android.graphics.Point): Boolean {
        // True when the tap lies lower than the top edge the open drawer would have. For example,
        // with layoutBottom at y=1800 and a drawer 700 px high, taps below y=1100 trigger a pan.
        return clickPoint.y > mapActivity.layoutBottom!!.y - mapActivity.slidingDrawer.height
    }

    /**
     * Returns the tree of the first relation whose businessId matches, or null when none matches.
     */
    private fun getLayerTreeByBusinessId(businessId: String): GMapLayerTree? {
        for (layerTreeBusinessRel in gMapView.mapConfigManager.allLayerTreeBusinessRel) {
            if (layerTreeBusinessRel.businessId == businessId)
                return gMapView.mapConfigManager.getLayerTreeByTreeNodeId(layerTreeBusinessRel.treeNodeId)
        }
        return null
    }

    /**
     * Compares against the derived space name from getName; the first matching relation wins, and
     * null is returned when none matches.
     */
    private fun getLayerTreeByModelName(modelName: String): GMapLayerTree? {
        for (layerTableRelation in gMapView.mapConfigManager.allLayerTableRelationList) {
            if (modelName == getName(layerTableRelation))
                return gMapView.mapConfigManager.getLayerTreeByMapId(
                    layerTableRelation.mapId,
                    false
                )
        }
        return null
    }

    /**
     * 获取模型空间名称
     */
    private fun getName(layerTableRelation: GMapLayerTableRelation): String? {
        // Type 0 uses the table name. Type 1 uses the file name without its last extension, e.g.
        // "pipes.shp" gives "pipes" and "a.b.c" gives "a.b". Any other type gives null and so
        // never matches.
        return when (layerTableRelation.spaceDataType) {
            0 -> layerTableRelation.spaceTableName
            1 -> {
                var fileName = layerTableRelation.spaceDataFile
                val lastPointIndex = fileName.lastIndexOf(".")
                if (lastPointIndex != -1)
                    fileName = fileName.substring(0, lastPointIndex)
                fileName
            }
            else -> null
        }
    }


    /**
     * A tree counts as visible when any one of its related map layers is visible. A null tree, or
     * one with no relations, is not visible.
     */
    private fun isLayerTreeVisible(layerTree: GMapLayerTree?): Boolean {
        if (layerTree == null)
            return false
        for (treeRelate in gMapView.mapConfigManager.getLayerTreeRelateList(layerTree.treeNodeId)) {
            if (gMapView.mapHelper.arcMapHelper.isBusinessLayerVisible(
                    gMapView.mapConfigManager.getLayerNameByMapId(
                        treeRelate.mapId,
                        treeRelate.isOnline == 1
                    )
                )
            )
                return true
        }
        return false
    }

    /**
     * Restores the listener saved in onCreate so taps stop triggering analyses once the action
     * closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapHelper.onTouchListener = prevOnTouchListener
        ToastUtils.showShortToast(mContext, "爆管分析已关闭")
    }

    override fun getFragmentList(): MutableList<FragmentInfo> {
        return arrayListOf(FragmentInfo("", BurstListFragment(), true))
    }

    /**
     * Also empties the list fragment; the success callback calls this when no valve features were
     * found.
     */
    override fun clear() {
        super.clear()
        getFragment<BurstListFragment>(BurstListFragment::class.java).clear()
    }
}
