/*
 * A map action that turns a single tap into a spatial query around the tapped spot. onCreate saves
 * the map's current touch listener and installs one whose tap handler turns a fixed radius into a
 * map distance, draws that circle, and picks query layers from the query configuration, filtered
 * by the saved option list and by whether each layer is visible. Query results open the sliding
 * drawer and show or refresh QueryListFragment, moving the map up first when the tap would end up
 * under the drawer. onDestroy puts the saved listener back, so it relies on onCreate having run
 * first.
 */
package com.jalleto.android.frame.phone.base.map.query

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.Viewpoint
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.SPUtils
import com.jalleto.android.core.base.util.SizeUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.esri.BaseMapOnTouchListener
import com.jalleto.android.core.esri.utils.EsriCalculateUtils
import com.jalleto.android.frame.phone.base.FragmentInfo
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.map.MapDisposableSlidingAction
import com.jalleto.android.frame.phone.base.map.layer.MapLayerMode
import com.jalleto.android.lib.esri.bean.GMapLayerTableRelation
import com.jalleto.android.lib.esri.bean.GMapLayerTree
import com.jalleto.android.lib.esri.query.OnSpatialQueryListener
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo
import com.jalleto.android.lib.esri.query.bean.QueryLayerResult
import com.jalleto.android.lib.widget.view.drawer.MultipleOrientationSlidingDrawer

/**
 * 点击查询
 */
class ClickQueryAction : MapDisposableSlidingAction() {
    /**
     * Listener that was active before this action took over touch handling; onDestroy restores it.
     */
    private var prevOnTouchListener: BaseMapOnTouchListener? = null
    /**
     * Query radius in screen pixels; onCreate replaces the raw DEFAULT_RADIUS with its dp-to-pixel
     * value.
     */
    internal var radius = DEFAULT_RADIUS

    override fun onCreate() {
        super.onCreate()

        // 关闭抽屉
        mapActivity.closeSlidingDrawer()

        // Must be read before the assignment below overwrites mapHelper.onTouchListener, or the
        // old listener is lost.
        prevOnTouchListener = mapHelper.onTouchListener
        // 查询半径（像素）
        radius = SizeUtils.dp2px(mContext, DEFAULT_RADIUS.toFloat()).toDouble()

        // 单击
        mapHelper.onTouchListener = object : BaseMapOnTouchListener(mapHelper) {
            // The pixel radius becomes a map distance by measuring from the tap to a point radius
            // pixels below it. If the radius is 36 px, mapRadius is the map distance covered by 36
            // px at the current scale, so the query area keeps the same size on screen at any
            // zoom.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // 单击位置
                val clickPoint = motionEvent2EsriPoint(e)
                // 获取屏幕上某点向下偏移radius像素的坐标点
                val offsetPoint = mapHelper!!.mapView.screenToLocation(android.graphics.Point(e.x.toInt(), (e.y + radius).toInt()))
                // 手机屏幕上radius像素在地图上的实际距离
                val mapRadius = GeometryEngine.distanceBetween(clickPoint, offsetPoint)

                // 绘制查询的缓冲范围
                mapHelper!!.tempDrawHelper.drawMomentCircle(clickPoint, mapRadius)


                // 查询的图层
                val queryLayerList = ArrayList<String>()
                // 上次选中的查询模块
                val clickOptions = SPUtils.getPrefString(mContext!!, SP_KEY_CLICK_OPTIONS, "")
                // An empty preference means no filter. Otherwise only items whose name is in the
                // saved comma-separated list take part.
                val filterList = if (TextUtils.isEmpty(clickOptions)) ArrayList<String>() else clickOptions.split(",")
                // A group whose list is null is skipped by the elvis continue.
                for (group in mapActivity.queryReader.getList("queryList", QueryGroup::class.java)) {
                    for (item in group.list ?: continue) {
                        // 过滤上次选中的查询模块
                        if (!filterList.isEmpty() && !filterList.contains(item.name)) {
                            continue
                        }
                        // 当前模式下的图层
                        val designatedLayerList = if (MapLayerMode.isOnlineMode(mContext!!)) {
                            item.space?.split(",")
                        } else {
                            // Offline mode reads spaceOffline instead of space. A null value in
                            // either mode skips the whole item.
                            val space = item.spaceOffline ?: continue
                            space.split(",")
                        } ?: continue
                        for (layerName in designatedLayerList) {
                            // A name is queried if the layer tree found by treating it as a model
                            // name, or failing that as a business id, has a visible layer. A
                            // lookup that finds nothing returns null, which counts as not visible.
                            // Names are not de-duplicated across items.
                            if (!isLayerTreeVisible(getLayerTreeByModelName(layerName)) && !isLayerTreeVisible(getLayerTreeByBusinessId(layerName))) {
                                continue
                            }
                            // 如果当前图层可见，则参与查询
                            queryLayerList.add(layerName)
                        }
                    }
                }


                // Both callbacks below cancel this dialog, whether the query succeeds or fails.
                DialogUtils.showProgressDialog(mapActivity, mContext!!.getString(R.string.base_map_query_dialog_ing))
                // 列表查询
                gMapView.gmapQuery.spatialQueryList(object : OnSpatialQueryListener {
                    // A new listener is created per tap, so isFirst resets on each tap. The first
                    // non-empty batch navigates to the list, and later batches refresh it.
                    private var isFirst = true
                    // May be called several times for one query; isEnd marks the last batch. An
                    // empty batch does nothing unless it is the last, which then shows the
                    // nothing-found toast, closes the drawer and clears the results.
                    override fun onResultOk(results: List<QueryLayerResult>, features: List<QueryFeatureInfo>, isEnd: Boolean) {
                        DialogUtils.cancelProgressDialog()

                        if (features.isEmpty()) {
                            if (isEnd) {
                                ToastUtils.showShortToast(mContext, AppData.getContext().getString(R.string.base_map_query_toast_nothing))
                                mapActivity.closeSlidingDrawer()
                                clear()
                            }
                        } else {
                            // 抽屉未打开，且单击点与抽屉最上面相距较近
                            if (!mapActivity.isSlidingDrawerOpened()) {
                                // ue and dc are the map points at the screen top and at the
                                // frame's height down the screen. Their y difference is the map
                                // height the drawer frame covers.
                                if (isNeedMoveUp(android.graphics.Point(e.x.toInt(), e.y.toInt()))) {
                                    val ue = mapHelper!!.mapView.screenToLocation(android.graphics.Point(0, 0))

                                    val dc = mapHelper!!.mapView.screenToLocation(android.graphics.Point(0, mapActivity.findViewById<FrameLayout>(R.id.frameSliding).height))
                                    val centerPoint = EsriCalculateUtils.getGeometryCenter(mapHelper!!.mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).targetGeometry!!)

                                    val ex = centerPoint.x
                                    // On a north-up map that difference is negative. For example,
                                    // ue.y 1000 and dc.y 600 give -400, moving a center at y 500
                                    // to 100, so the content shifts up by the frame's height.
                                    val ey = dc.y - ue.y + centerPoint.y
                                    val esriPoint = Point(ex, ey, mapHelper!!.spatialReference)
                                    // 上移地图
                                    mapHelper!!.mapView.setViewpointCenterAsync(esriPoint)
                                }
                            }

                            mapActivity.openSlidingDrawer()
                            // After the first batch, features are passed with bundle_key_refresh
                            // set so the existing fragment updates instead of a new one being
                            // opened.
                            if (isFirst) {
                                goNext(QueryListFragment::class.java, features, null)
                                isFirst = false
                            } else {
                                val bundle = Bundle()
                                bundle.putBoolean("bundle_key_refresh", true)
                                refresh(QueryListFragment::class.java, features, bundle)
                            }
                        }

                    }

                    override fun onResultError(error: Exception?) {
                        DialogUtils.cancelProgressDialog()
                        ToastUtils.showShortToast(mContext, error?.message)
                    }
                }, clickPoint, mapRadius, *queryLayerList.toTypedArray())

                // The query runs asynchronously, so this returns right away with the base
                // handler's result.
                return super.onSingleTapConfirmed(e)
            }
        }
    }

    /**
     * 判断单击点是否需要上移地图
     */
    internal fun isNeedMoveUp(clickPoint: android.graphics.Point): Boolean {
        // True when the tap lies lower than layoutBottom's top minus the drawer height, the band
        // the open drawer would cover. For example, layoutBottom at 1800 and a 600 px drawer give
        // taps with y above 1200.
        return clickPoint.y > mapActivity.findViewById<LinearLayout>(R.id.layoutBottom).y - mapActivity.findViewById<MultipleOrientationSlidingDrawer>(R.id.slidingDrawer).height
    }

    internal fun getLayerTreeByBusinessId(businessId: String): GMapLayerTree? {
        // The first relation whose businessId matches wins; later duplicates are ignored.
        for (businessRel in gMapView.mapConfigManager.allLayerTreeBusinessRel) {
            if (businessId == businessRel.businessId) {
                return gMapView.mapConfigManager.getLayerTreeByTreeNodeId(businessRel.treeNodeId)
            }
        }
        return null
    }

    internal fun getLayerTreeByModelName(modelName: String): GMapLayerTree? {
        for (tableRelation in gMapView.mapConfigManager.allLayerTableRelationList) {
            // getName may return null, which never equals a model name, so such relations are
            // skipped.
            if (modelName == getName(tableRelation)) {
                return gMapView.mapConfigManager.getLayerTreeByMapId(tableRelation.mapId, false)
            }
        }
        return null
    }

    private fun getName(layerTableRelation: GMapLayerTableRelation): String? {
        var name: String?
        when (layerTableRelation.spaceDataType) {
            // Type 0 uses the table name. Type 1 uses the data file name without its last
            // extension, so "roads.shp" gives "roads". Any other type gives null.
            0 -> name = layerTableRelation.spaceTableName
            1 -> {
                name = layerTableRelation.spaceDataFile
                val dotPos = name!!.lastIndexOf(".")
                if (dotPos != -1)
                    name = name.substring(0, dotPos)
            }
            else -> name = null
        }
        return name
    }

    /**
     * 图层树节点中的某个图层是否可见
     */
    internal fun isLayerTreeVisible(imLayerTree: GMapLayerTree?): Boolean {
        if (imLayerTree == null)
            return false
        // The tree counts as visible if any related layer is visible. isOnline == 1 picks the
        // online layer name for that relation.
        val treeRelateList = gMapView.mapConfigManager.getLayerTreeRelateList(imLayerTree.treeNodeId)
        for (treeRelate in treeRelateList!!) {
            if (gMapView.mapHelper!!.arcMapHelper.isBusinessLayerVisible(gMapView.mapConfigManager.getLayerNameByMapId(treeRelate.mapId, treeRelate.isOnline == 1)))
                return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Puts back the listener saved in onCreate, so taps stop triggering queries.
        mapHelper!!.onTouchListener = prevOnTouchListener
    }

    override fun getFragmentList(): List<FragmentInfo>
        = arrayListOf(FragmentInfo("", QueryListFragment(), true))

    /**
     * Also clears the list fragment's results, and expects that fragment to exist.
     */
    override fun clear() {
        super.clear()

        val fragment = getFragment(QueryListFragment::class.java) as QueryListFragment?
        fragment!!.clear()
    }

    /**
     * SP_KEY_CLICK_OPTIONS is the preference key holding the comma-separated query item names used
     * to filter taps.
     */
    companion object {
        const val DEFAULT_RADIUS = 12.0
        const val SP_KEY_CLICK_OPTIONS = "sp_key_click_options_2000"
    }
}
