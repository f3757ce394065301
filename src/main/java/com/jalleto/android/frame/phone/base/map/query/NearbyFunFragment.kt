/*
 * Builds a grid of nearby-query buttons from the "queryList" configuration and, when one is
 * tapped, runs a spatial query inside a radius around the current GPS position.
 * refreshFunctionViews reads the configured groups on a background thread and picks which items to
 * offer based on layer visibility. On the main thread it then stores the groups and the auto-show
 * flag before initFunctionViews lays out the grid. onClickNearby reads the radius from
 * preferences, recenters the map, buffers the GPS point into a polygon, and then either switches
 * layers on or narrows the query to visible layers before passing results to NearbyQueryAction.
 * Layer lookups go through the map view's config manager, matching group names against tree node
 * names and space names against business or table relations.
 */
package com.jalleto.android.frame.phone.base.map.query

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PolylineBuilder
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.SPUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils
import com.jalleto.android.core.gps.GpsLocation
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.frame.phone.base.map.BaseOnMapFragment
import com.jalleto.android.frame.phone.base.map.layer.MapLayerMode
import com.jalleto.android.frame.phone.base.view.TopLayout
import com.jalleto.android.lib.esri.GMapView
import com.jalleto.android.lib.esri.bean.GMapLayerTableRelation
import com.jalleto.android.lib.esri.bean.GMapLayerTree
import com.jalleto.android.lib.esri.query.OnSpatialQueryListener
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo
import com.jalleto.android.lib.esri.query.bean.QueryLayerResult

/**
 * @desc：附近功能的Fragment
 */
class NearbyFunFragment : BaseOnMapFragment() {
    companion object {
        private const val TAG = "NearbyFunFragment"

        /**
         * Group name whose items are listed whatever the layer visibility; in auto-show mode,
         * tapping one of its items turns on every layer tree.
         */
        const val QUERY_GROUP_NAME_PUBLIC = "public"

        /**
         * Default radius in meters, used when no value is stored under SP_KEY_NEARBY_RADIUS.
         */
        const val QUERY_NEARBY_RADIUS = 100f


        /**
         * Preference key that onClickNearby reads on each tap, so a changed radius applies without
         * reloading the fragment.
         */
        const val SP_KEY_NEARBY_RADIUS = "sp_key_nearby_radius"
    }

    /**
     * 可附近查询的分类数据
     */
    private var queryGroupList = arrayListOf<QueryGroup>()

    /**
     * 半径（m）
     */
    private var radius: Float = QUERY_NEARBY_RADIUS

    /**
     * 是否是自动打开图层
     */
    private var isAutoShowLayer = false


    /**************************************** Base Fun Start ****************************************/
    override fun isCanMoveMap(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_base_map_nearby_fun, container, false)
    }

    override fun onShow(data: Bundle?, obj: Any?, isFirst: Boolean) {
        super.onShow(data, obj, isFirst)
        // Rebuilds the grid on each show, so layer visibility changed elsewhere is reflected in
        // which items appear.
        refreshFunctionViews()
    }
    /**************************************** Base Fun Stop ****************************************/

    /**************************************** Click Start ****************************************/
    private val clickListener = View.OnClickListener { v -> onClickNearby(v) }


    /**************************************** Click Stop ****************************************/

    /**
     * 刷新显示的视图
     */
    fun refreshFunctionViews() {
        // Without a BaseMapActivity host nothing is loaded, since the query reader and the map
        // view both come from it.
        val activity = activity as? BaseMapActivity ?: return
        // autoShow and groups are filled by the background task and read only in the main-thread
        // callback that follows doInBackground.
        var autoShow = true
        val groups = arrayListOf<QueryGroup>()
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, List<QueryItem>>() {
                override fun doInBackground(vararg params: Void): List<QueryItem> {
                    val queryItemList: MutableList<QueryItem> = arrayListOf()
                    // Starts true and is cleared as soon as any non-public group has a visible
                    // layer. It is computed on the background thread and copied to isAutoShowLayer
                    // on the main thread, where onClickNearby reads it to choose between opening
                    // layers and filtering by visibility.
                    autoShow = true
                    val queryData: List<QueryGroup> = activity.queryReader.getList<QueryGroup>("queryList", QueryGroup::class.java)       // 获取配置文件中指定的分组和数据
                    groups.addAll(queryData)
                    for (queryGroup in queryData) {
                        if (QUERY_GROUP_NAME_PUBLIC == queryGroup.name) {  // 公共Group的数据要添加到到队列中
                            // Public items go in first, in configuration order; list!! assumes
                            // every configured group has a list.
                            queryItemList.addAll(queryGroup.list!!)
                            continue
                        }
                        // 其它的需要根据是否可见设置
                        if (checkGroupIsShow(queryGroup)) {
                            queryItemList.addAll(queryGroup.list!!)
                            autoShow = false
                        }
                    }
                    // Example: public with 2 items, A with 3 and B with 4, and no layer of A or B
                    // visible, gives 2+3+4 = 9 items; if A has a visible layer, only 2+3 = 5 items
                    // are offered.
                    if (autoShow) {
                        for (queryGroup in queryData) {
                            if (QUERY_GROUP_NAME_PUBLIC == queryGroup.name) {  // 公共不管
                                continue
                            }
                            queryItemList.addAll(queryGroup.list!!)
                        }
                    }
                    return queryItemList
                }

                // 判断一个Group的图层是否是显示的，如果有一个图层显示了，则认为这个Group显示了
                fun checkGroupIsShow(queryGroup: QueryGroup): Boolean {
                    val gMapView = activity.gMapView ?: return false
                    for (layerTreeInfo in gMapView.mapConfigManager.allLayerTreeList) {
                        val treeNodeName = layerTreeInfo.treeNodeName
                        // Matching is by substring, and only the first tree node whose name
                        // contains the group name is checked; its visibility is returned without
                        // looking at later matching nodes.
                        if (treeNodeName.contains(queryGroup.name!!)) { //存在分组名称// 是否有一个是显示的
                            return isLayerTreeVisible(gMapView, layerTreeInfo)
                        }
                    }
                    return false
                }
            },
            { queryItemList ->
                isAutoShowLayer = autoShow
                queryGroupList = groups
                initFunctionViews(queryItemList)
            },
            { e -> LogUtils.e(TAG, e.message, e) }
        )
    }

    /**
     * 判断当前目录节点包含的图层或数据表中是否有一个可见，有一个可见都认为是可见的
     *
     * @param mapView
     * @param layerTreeInfo
     * @return
     */
    private fun isLayerTreeVisible(mapView: GMapView, layerTreeInfo: GMapLayerTree): Boolean {
        // A node counts as visible as soon as one related layer is visible; isOnline == 1 selects
        // the online layer name for that relation.
        for (treeBusinessRel in mapView.mapConfigManager.getLayerTreeRelateList(layerTreeInfo.treeNodeId)) {
            if (mapView.mapHelper.arcMapHelper.isBusinessLayerVisible(
                    mapView.mapConfigManager.getLayerNameByMapId(
                        treeBusinessRel.mapId,
                        treeBusinessRel.isOnline == 1
                    )
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 修改关联节点可见性
     *
     * @param mapView
     * @param layerTreeInfo
     * @param visible
     */
    private fun setLayerTreeVisible(
        mapView: GMapView,
        layerTreeInfo: GMapLayerTree?, visible: Boolean
    ) {
        // Null arrives from getLayerTreeByQueryGroup when no node matches, which makes the call a
        // no-op.
        if (layerTreeInfo == null) {
            return
        }
        for (treeBusinessRel in mapView.mapConfigManager.getLayerTreeRelateList(layerTreeInfo.treeNodeId)) {
            mapView.mapHelper.arcMapHelper.setBusinessLayersVisibleByName(
                mapView.mapConfigManager.getLayerNameByMapId(
                    treeBusinessRel.mapId,
                    treeBusinessRel.isOnline == 1
                ), visible
            )
        }
    }

    /**
     * 通过图层名返回图层树节点信息
     *
     * @param spaceName 空间数据名（表名/文件名）
     * @return
     */
    private fun getLayerTreeBySpaceName(mapView: GMapView, spaceName: String): GMapLayerTree? {
        // 通过业务表找
        for (businessRel in mapView.mapConfigManager.allLayerTreeBusinessRel) {
            // Business relations are searched first, so a match here wins over a table relation
            // with the same name.
            if (businessRel.businessId == spaceName) {
                return mapView.mapConfigManager.getLayerTreeByTreeNodeId(businessRel.treeNodeId)
            }
        }
        // 通过空间表找
        for (tableRelation in mapView.mapConfigManager.allLayerTableRelationList) {
            if (spaceName == getName(tableRelation)) {
                return mapView.mapConfigManager.getLayerTreeByMapId(tableRelation.mapId, false)
            }
        }
        return null
    }

    /**
     * 获取数据的名称，与spaceName对应
     *
     * @param tableRelation
     * @return
     */
    private fun getName(tableRelation: GMapLayerTableRelation): String? {
        var name: String? = null
        // Any other spaceDataType leaves the name null, which never equals a space name in
        // getLayerTreeBySpaceName.
        when (tableRelation.spaceDataType) {
            // 数据表：直接使用表名
            0 -> name = tableRelation.spaceTableName
            // 数据文件：去掉扩展名
            1 -> {
                val spaceDataFile: String = tableRelation.spaceDataFile
                val index: Int = spaceDataFile.lastIndexOf(".")
                name = if (index != -1) {
                    // Cuts at the last dot: "roads.shp" gives "roads" and "a.b.shp" gives "a.b".
                    spaceDataFile.substring(0, index)
                } else {
                    spaceDataFile
                }
            }
        }
        return name
    }

    /**
     * 根据查询数据，返回查询的分组，用来确定图层
     *
     * @param queryItem
     * @return
     */
    private fun getQueryGroupByQueryItem(queryItem: QueryItem): QueryGroup? {
        for (queryGroup in queryGroupList) {
            val queryItemList = queryGroup.list
                ?: continue
            for (item in queryItemList) {
                // Returns the first group that holds the item; the tapped items come from the same
                // group lists stored in queryGroupList.
                if (item == queryItem) {
                    return queryGroup
                }
            }
        }
        return null
    }

    /**
     * 通过分组数据返回GroupTree节点信息
     *
     * @param queryGroup
     * @return
     */
    private fun getLayerTreeByQueryGroup(queryGroup: QueryGroup): GMapLayerTree? {
        val activity = activity as? BaseMapActivity ?: return null
        val gMapView = activity.gMapView ?: return null
        for (layerTreeInfo in gMapView.mapConfigManager.allLayerTreeList) {
            val treeNodeName = layerTreeInfo.treeNodeName
            // Uses the same substring match as checkGroupIsShow and returns the first matching
            // node.
            if (treeNodeName.contains(queryGroup.name!!)) {
                return layerTreeInfo
            }
        }
        return null
    }

    /**************************************** Views Start ****************************************/
    /**
     * 功能显示视图的初始化
     */
    private fun initFunctionViews(queryList: List<QueryItem>) {
        // The background callback can arrive after the view is gone, and then nothing is drawn.
        if (view == null) {
            return
        }
        // Clearing first keeps repeated refreshes from stacking grids on top of each other.
        requireView().findViewById<LinearLayout>(R.id.layoutShow).removeAllViews()
        if (queryList.isEmpty()) {
            return
        }
        // 参数计算
        var queryNum = queryList.size
        // Columns are ceil(sqrt(n)) and rows are ceil(n / columns); 5 items give 3 columns and 2
        // rows, padded to 6 cells, and 3 items give 2 columns and 2 rows, padded to 4 cells.
        val colNum: Int = Math.ceil(Math.sqrt(queryNum.toDouble())).toInt() // 列数
        var rowNum = if (queryNum % colNum == 0)
            (queryNum / colNum)
        else
            (queryNum / colNum + 1) // 行数
        // With one row the items already fill it (1 item in 1 column, 2 items in 2 columns), so no
        // padding cells are added.
        if (rowNum != 1) {
            queryNum = colNum * rowNum
        }
        var layoutLine: LinearLayout? = null
        for (i in 0 until queryNum) {
            // A new row starts at each multiple of colNum; every row after the first is preceded
            // by a horizontal divider, and every later cell in a row by a vertical divider.
            if (layoutLine == null || i % colNum == 0) {
                if (i != 0) {
                    val lineH = getLineH()
                    requireView().findViewById<LinearLayout>(R.id.layoutShow).addView(lineH)
                }
                layoutLine = LinearLayout(mContext)
                layoutLine.orientation = LinearLayout.HORIZONTAL
                // Each row gets weight 1 and the height of dip_72.
                requireView().findViewById<LinearLayout>(R.id.layoutShow).addView(
                    layoutLine,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        resources.getDimension(R.dimen.dip_72).toInt(), 1f
                    )
                )
            } else {
                //添加竖线
                layoutLine.addView(getLineV())
            }
            var view: View
            if (i < queryList.size) {
                val queryItem: QueryItem = queryList.get(i)
                view = getEachView(queryItem)
                view.tag = queryItem
                view.setOnClickListener(clickListener)
            } else {
                // Padding cells are blank views with no tag or listener, so the cells in the last
                // row keep the same width as the others.
                view = View(mContext) //先把数据加进去
            }
            //可根据情况进行View重新布局
            layoutLine.addView(
                view,
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            )
        }
    }


    private fun getLineH(): View {
        return LayoutInflater.from(mContext).inflate(R.layout.item_base_map_fun_line_h, null, false)
    }

    private fun getLineV(): View {
        return LayoutInflater.from(mContext).inflate(R.layout.item_base_map_fun_line_v, null, false)
    }

    private fun getEachView(funItemInfo: QueryItem): View {
        val eachView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_base_map_fun_type, null, false)
        // res holds a drawable name that is resolved to a resource id at runtime.
        eachView.findViewById<ImageView>(R.id.imgShow).setImageResource(
            AppUtils.getResourcesIdByName(mContext, funItemInfo.res, "drawable")
        )
        eachView.findViewById<TextView>(R.id.tvShow).setText(funItemInfo.name)
        return eachView
    }
    /**************************************** Views Stop ****************************************/

    private fun onClickNearby(v: View) {
        // The radius is re-read on every tap and falls back to QUERY_NEARBY_RADIUS when nothing is
        // stored.
        radius = SPUtils.getPrefFloat(mContext, SP_KEY_NEARBY_RADIUS, QUERY_NEARBY_RADIUS)
        val gpsLocation: GpsLocation = GpsLocation.getInstance(mContext)
        // A query needs both a GPS fix and a converted map point; otherwise only a toast is shown.
        if (gpsLocation.hasGpsPoint() && gpsLocation.mapPoint != null) {
            // Only item views carry a QueryItem tag and this listener, so the cast holds for every
            // tap routed here.
            val queryItem = v.tag as QueryItem
            // 当前Activity应该是BaseMapActivite
            val activity = activity as? BaseMapActivity
            val mapView = activity?.gMapView ?: return
            val gmapQuery = mapView.gmapQuery
            val mapHelper = mapView.mapHelper
            // 计算中心点头距离，移动地图中心点
            val gisPoint: Point = GisEsriGeometryUtils.gisPoint2EsriPoint(gpsLocation.mapPoint, mapHelper.spatialReference)
            // p1 is the map location of the screen top, and p2 is the location lower by the
            // sliding frame height minus the top layout's y and height; their y difference is that
            // screen distance in map units.
            val p1: Point =
                mapHelper.mapView.screenToLocation(android.graphics.Point(0, 0))
            val p2: Point = mapHelper.mapView.screenToLocation(
                android.graphics.Point(
                    0,
                    activity.findViewById<FrameLayout>(R.id.frameSliding).height - activity.findViewById<TopLayout>(
                        R.id.topLayout
                    ).y.toInt()
                            - activity.findViewById<TopLayout>(R.id.topLayout).height
                )
            )
            val offsetY = p2.y - p1.y
            // The new center is the GPS point shifted vertically by offsetY, so the GPS point sits
            // away from the screen center by the measured distance.
            val destinationPoint =
                Point(gisPoint.x, gisPoint.y + offsetY, mapHelper.spatialReference)
            mapHelper.mapView.setViewpointCenterAsync(destinationPoint)
            // 以gisPoint为圆心画一个圆形
            val gisPointCopy = Point(gisPoint.x + 1, gisPoint.y, gisPoint.z, mapHelper.spatialReference)
            val polylineBuilder = PolylineBuilder(mapHelper.spatialReference)
            polylineBuilder.addPoint(gisPoint)
            polylineBuilder.addPoint(gisPointCopy)
            var cRatio =
                GeometryEngine.lengthGeodetic(
                    polylineBuilder.toGeometry(),
                    LinearUnit(LinearUnitId.METERS),
                    GeodeticCurveType.GREAT_ELLIPTIC
                )
            if (cRatio == 0.0) {
                cRatio =
                    1.0 // 一个地图单位对应的米数，有可能是0，要做下处理，避免除以0
            }
            // Dividing the radius by the meters per unit turns it into map units for a planar
            // buffer around the GPS point.
            val polygon =
                GeometryEngine.buffer(gisPoint, radius / cRatio)
            // 根据联网状态确定能够查询的图层
            var nameArray: Array<String>
            // Online and offline items name their layers in separate comma-separated fields;
            // entries are not trimmed, so any space after a comma stays part of the name.
            if (MapLayerMode.isOnlineMode(
                    mContext
                )
            ) {
                val space = queryItem.space
                nameArray = space!!.split(",").toTypedArray()
            } else {
                val space = queryItem.spaceOffline
                nameArray = space!!.split(",").toTypedArray()
            }

            // 自动显示所有的分类
            val queryFun =
                getAction<NearbyQueryAction>(NearbyQueryAction::class.java) ?: return
            // Auto-show mode switches layers on and queries every listed name; otherwise layers
            // are left alone, and only names whose tree is visible are kept, while names with no
            // tree are dropped.
            if (isAutoShowLayer) {
                // 关联到某个图层组，则打开图层组，否则打开所有图层组
                val queryGroup = getQueryGroupByQueryItem(queryItem)
                if (queryGroup != null) {
                    if (QUERY_GROUP_NAME_PUBLIC == queryGroup.name) {
                        // 设置所有的分类都可见
                        for (layerTree in mapView.mapConfigManager.allLayerTreeList) {
                            setLayerTreeVisible(mapView, layerTree, true)
                        }
                    } else {
                        setLayerTreeVisible(
                            mapView,
                            getLayerTreeByQueryGroup(queryGroup), true
                        )
                    }
                }
            } else {
                // 过滤出能够显示的分类
                val spaceNameList: MutableList<String> = ArrayList()
                for (spaceName in nameArray) {
                    val layerTree = getLayerTreeBySpaceName(mapView, spaceName)
                        ?: continue
                    if (isLayerTreeVisible(mapView, layerTree)) {
                        spaceNameList.add(spaceName)
                    }
                }
                // If no tree is visible the array is empty, and the query is still sent with it.
                nameArray = spaceNameList.toTypedArray()
            }
            DialogUtils.showProgressDialog(
                activity, getString(
                    R.string.base_map_query_dialog_ing
                )
            )
            gmapQuery.spatialQueryList(
                object : OnSpatialQueryListener {
                    // Kept per query: the first non-empty batch opens QueryListFragment, and later
                    // batches refresh it with bundle_key_refresh set to true.
                    var isFirst = true

                    override fun onResultOk(
                        layerResults: List<QueryLayerResult>?,
                        featureInfos: List<QueryFeatureInfo>?, isFinished: Boolean
                    ) {
                        // The dialog is cancelled on every callback, including the first partial
                        // batch.
                        DialogUtils.cancelProgressDialog()
                        if (featureInfos!!.isEmpty()) {
                            // The "nothing found" toast appears only on the final callback, so
                            // empty intermediate batches stay silent.
                            if (isFinished) {
                                ToastUtils.showShortToast(
                                    mContext,
                                    AppData.getContext().getString(R.string.base_map_query_toast_nothing)
                                )
                            }
                        } else {
                            if (isFirst) {
                                queryFun.goNext(
                                    QueryListFragment::class.java,
                                    featureInfos, null
                                )
                                isFirst = false
                            } else {
                                val args = Bundle()
                                args.putBoolean("bundle_key_refresh", true)
                                queryFun.refresh(
                                    QueryListFragment::class.java,
                                    featureInfos, args
                                )
                            }
                        }
                    }

                    override fun onResultError(e: Exception?) {
                        DialogUtils.cancelProgressDialog()
                        // The error message goes straight to a toast; a null exception or message
                        // is passed to ToastUtils as null.
                        ToastUtils.showShortToast(mContext, e?.message)
                    }
                }, polygon, *nameArray
            )
        } else {
            ToastUtils.showShortToast(mContext, R.string.base_map_query_toast_no_gps)
        }
    }
}
