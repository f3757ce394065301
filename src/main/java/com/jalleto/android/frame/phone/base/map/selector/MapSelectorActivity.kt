/*
 * Lets the user pick a point on a map, turns it into an address and, when query items are given,
 * finds nearby features on the matching business layers, then returns the choice to the caller.
 * The companion helpers put the query items and max scale into the launch Intent, and onCreate
 * reads them before base setup. Once the map loads, only the layers tied to those items are left
 * visible. Each centerAt resets the selection, geocodes in the background and runs a spatial query
 * whose results go to MapSelectorResultAction. clickConfirm returns the point and address in the
 * result Intent and leaves the feature in a companion static, which getResult reads once and
 * clears.
 */
package com.jalleto.android.frame.phone.base.map.selector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.layers.Layer
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.SizeUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils
import com.jalleto.android.core.gps.GpsLocation
import com.jalleto.android.core.gps.ICoordinateTransform
import com.jalleto.android.core.gps.api.GpsApiUtils
import com.jalleto.android.core.gps.bean.AddressInfo
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.frame.phone.base.map.MapConfig
import com.jalleto.android.frame.phone.base.map.layer.MapLayerMode
import com.jalleto.android.frame.phone.base.map.query.QueryItem
import com.jalleto.android.lib.base.action.ActionExecutor
import com.jalleto.android.lib.base.action.ActionIntent
import com.jalleto.android.lib.esri.GMapView
import com.jalleto.android.lib.esri.bean.GMapLayerTableRelation
import com.jalleto.android.lib.esri.bean.GMapLayerTree
import com.jalleto.android.lib.esri.query.OnSpatialQueryListener
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo
import com.jalleto.android.lib.esri.query.bean.QueryLayerResult
import java.io.Serializable

/**
 * 类描述：选择器弹窗地图
 */
class MapSelectorActivity : BaseMapActivity() {
    /**
     * Last point passed to centerAt; background callbacks compare the point they captured against
     * it and drop their results if the user has moved on.
     */
    private var mapPoint: Point? = null
    /**
     * Set only by the geocode callback for the current point and null until then, so confirm is
     * refused while geocoding is pending or has failed.
     */
    private var addressInfo: AddressInfo? = null
    /**
     * Cleared on every centerAt and set by selectFeature; confirm requires it only when nameList
     * is non-empty.
     */
    private var selectedFeatureInfo: QueryFeatureInfo? = null

    /**
     * 底部信息栏
     */
    var bottomView: View? = null
    /**
     * Query items from the launch Intent; when empty, layer filtering and the spatial query are
     * skipped, tvShow2 is hidden and no feature is required.
     */
    private val nameList = ArrayList<QueryItem>()
    /**
     * Search radius in dp, converted to map distance in centerAt's callback.
     */
    private var radius = DEFAULT_RADIUS
    /**
     * Stays 0.0 until onCreate reads the Intent extra.
     */
    private var maxScale = 0.0

    /**
     * Adds the selector title and back button, turns off double-click-back and the bottom menu,
     * and applies the max scale from the Intent.
     */
    override fun getMapConfig(): MapConfig {
        val mapConfig = super.getMapConfig()
        val map_title = getString(R.string.base_map_selector)
        return mapConfig
            .setTitleContent(map_title)
            .setIsShowTopLeftBack(true)
            .setIsDoubleClickBack(false)
            .setIsShowBottomMenu(false)
            .setMaxScale(maxScale)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hasRegister = true
        // The extra must be present, because a missing extra makes this cast to a non-null array
        // throw; launching through the companion helpers always supplies it.
        val itemList = intent.getSerializableExtra(NAME_KEY_QUERY_LIST) as Array<QueryItem>
        for (item in itemList) {
            nameList.add(item)
        }
        // Read before super.onCreate, so any getMapConfig call during base setup sees the caller's
        // value instead of 0.0; a null maxScale from the helpers falls back to 650.0.
        maxScale = intent.getDoubleExtra(NAME_KEY_MAX_SCALE, 650.0)
        super.onCreate(savedInstanceState)

        // Inflated without a parent and then added to layoutBottom with MATCH_PARENT (-1) in both
        // directions.
        bottomView = LayoutInflater.from(mContext).inflate(R.layout.view_base_map_selector_bottom, null, false)
        findViewById<LinearLayout>(R.id.layoutBottom).addView(bottomView, LinearLayout.LayoutParams(-1, -1))
        // tvShow2 holds the selected feature summary, which only matters when there are items to
        // query.
        bottomView?.findViewById<TextView>(R.id.tvShow2)?.visibility = if (nameList.isEmpty()) View.GONE else View.VISIBLE
        // 消费点击事件
        bottomView?.setOnClickListener {}
        bottomView?.findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener { clickConfirm() }
    }

    /**
     * Layer visibility needs the loaded map's config, so it is set here and not in onCreate.
     */
    override fun onMapLoaded(mapView: GMapView) {
        super.onMapLoaded(mapView)
        initMapLayer()
    }

    override fun getUpperMapFragment(): AppFragment {
        return MapSelectorCenterFragment()
    }

    /**
     * 初始化图层
     */
    private fun initMapLayer() {
        // With no query items, every layer keeps its configured visibility.
        if (nameList.isEmpty()) {
            return
        }

        // 依据配置的业务地图图层id，查找关联配置的图层id
        val treeList = ArrayList<GMapLayerTree>()
        // Each item is matched first by its offline space name and then by its business id; items
        // that match neither are ignored.
        for (item in nameList) {
            var layerTree = getGMapLayerTreeBySpaceName(item.spaceOffline)
            if (layerTree != null) {
                treeList.add(layerTree)
                continue
            }

            layerTree = getGMapLayerTreeByBusinessId(item.space)
            if (layerTree != null) {
                treeList.add(layerTree)
            }
        }

        // 设置图层显示与隐藏
        val mapLayerTreeList = gMapView?.mapConfig?.mapLayerTreeList ?: return
        // Every tree node in the config is either shown or hidden, so after this pass only the
        // layers of the matched nodes stay visible.
        for (item in mapLayerTreeList) {
            if (treeList.contains(item)) {
                openBusinessById(item)
                continue
            }

            closeBusinessById(item)
        }
    }

    /**
     * 打开业务数据
     */
    private fun openBusinessById(info: GMapLayerTree) {
        // One tree node can relate to several map ids; isOnline == 1 selects the online layer name
        // for each of them.
        val layerTreeRelateList = gMapView?.mapConfigManager?.getLayerTreeRelateList(info.treeNodeId) ?: return
        for (item in layerTreeRelateList) {
            openBusinessLayerByMapId(item.mapId, item.isOnline == 1)
        }
    }

    /**
     * 关闭业务数据
     */
    private fun closeBusinessById(info: GMapLayerTree) {
        val layerTreeRelateList = gMapView?.mapConfigManager?.getLayerTreeRelateList(info.treeNodeId) ?: return
        for (item in layerTreeRelateList) {
            closeBusinessLayerByMapId(item.mapId, item.isOnline == 1)
        }
    }

    /**
     * 显示业务图层
     */
    private fun openBusinessLayerByMapId(mapId: String, isOnline: Boolean) {
        // An empty id is skipped silently, while an id whose layer cannot be found is logged as an
        // error.
        if (TextUtils.isEmpty(mapId)) {
            return
        }

        var layer: Layer? = null
        var layerName: String? = null
        // The map id is resolved to a layer name first, and the layer is then looked up by that
        // name.
        layerName = gMapView?.mapConfigManager?.getLayerNameByMapId(mapId, isOnline)
        layer = gMapView?.mapHelper?.arcMapHelper?.getBusinessLayerByName(layerName)

        if (layer == null) {
            LogUtils.e(TAG, mContext.getString(R.string.base_map_layer_helper_map_id_none, mapId, mContext.getString(if (isOnline) R.string.base_map_layer_online else R.string.base_map_layer_offline)))
            return
        }
        layer.isVisible = true
    }

    /**
     * 关闭业务图层
     */
    private fun closeBusinessLayerByMapId(mapId: String, isOnline: Boolean) {
        // Same lookup as openBusinessLayerByMapId, but it hides the layer.
        if (TextUtils.isEmpty(mapId)) {
            return
        }

        var layer: Layer? = null
        var layerName: String? = null
        layerName = gMapView?.mapConfigManager?.getLayerNameByMapId(mapId, isOnline)
        layer = gMapView?.mapHelper?.arcMapHelper?.getBusinessLayerByName(layerName)

        if (layer == null) {
            LogUtils.e(TAG, mContext.getString(R.string.base_map_layer_helper_map_id_none, mapId, mContext.getString(if (isOnline) R.string.base_map_layer_online else R.string.base_map_layer_offline)))
            return
        }
        layer.isVisible = false
    }

    /**
     * 依据业务id查找图层管理树id
     */
    private fun getGMapLayerTreeByBusinessId(businessId: String?): GMapLayerTree? {
        // Two-step lookup: the business relation gives a treeNodeId, which is then found in the
        // tree list; the first match wins, and a null businessId matches only relations whose
        // businessId is also null.
        val businessInfoList = gMapView?.mapConfig?.gMapLayerTreeBusinessRelList ?: return null
        val mapLayerTreeList = gMapView?.mapConfig?.mapLayerTreeList ?: return null
        for (tableRelItem in businessInfoList) {
            if (tableRelItem.businessId == businessId) {
                for (treeItem in mapLayerTreeList) {
                    if (treeItem.treeNodeId == tableRelItem.treeNodeId) {
                        return treeItem
                    }
                }
            }
        }
        return null
    }

    /**
     * 依据数据名称查找图层管理树id
     */
    private fun getGMapLayerTreeBySpaceName(spaceName: String?): GMapLayerTree? {
        // The space name gives a table relation; the result is the first tree node whose related
        // map ids include that relation's mapId.
        val treeList = gMapView?.mapConfig?.mapLayerTreeList ?: return null
        val tableRelation = getTableRelationBySpaceName(spaceName) ?: return null

        for (treeItem in treeList) {
            val layerTreeRelateList = gMapView?.mapConfigManager?.getLayerTreeRelateList(treeItem.treeNodeId) ?: continue
            for (item in layerTreeRelateList) {
                if (item.mapId == tableRelation.mapId) {
                    return treeItem
                }
            }
        }
        return null
    }

    /**
     * 依据数据名称获取空间数据管理信息类
     */
    private fun getTableRelationBySpaceName(spaceName: String?): GMapLayerTableRelation? {
        if (spaceName == null) {
            return null
        }

        val allLayerTableRelationList = gMapView?.mapConfigManager?.allLayerTableRelationList ?: return null
        for (item in allLayerTableRelationList) {
            // A relation matches when spaceTableName equals spaceName, or when spaceDataFile is
            // non-empty and spaceName starts with it; for example, spaceDataFile "roads" matches
            // spaceName "roads_a".
            if (spaceName != item.spaceTableName && (item.spaceDataFile.isNullOrEmpty() || !spaceName.startsWith(item.spaceDataFile))) {
                continue
            }

            return item
        }
        return null
    }

    /**
     * 点击确定，返回结果
     */
    private fun clickConfirm() {
        // Checks run in this order (feature, then point, then address), and only the first failing
        // one shows a toast.
        if (!nameList.isNullOrEmpty() && selectedFeatureInfo == null) {
            ToastUtils.showShortToast(mContext, R.string.base_map_selector_no_feature)
            return
        }
        if (mapPoint == null) {
            ToastUtils.showShortToast(mContext, R.string.base_map_selector_no_point)
            return
        }
        if (addressInfo == null) {
            ToastUtils.showShortToast(mContext, R.string.base_map_selector_no_address)
            return
        }

        val result = Intent()
        result.putExtra(INTENT_KEY_ADDRESS, addressInfo)
        // The point goes in as JSON and the feature goes into the companion static rather than the
        // Intent; getResult puts the two back together.
        result.putExtra(INTENT_KEY_POINT_JSON, mapPoint?.toJson())
        resultFeatureInfo = selectedFeatureInfo
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * 点中后，定位要素
     */
    override fun centerAt(mapPoint: Point) {
        // Every new center discards the previous address and feature, so confirm cannot mix data
        // from two points.
        super.centerAt(mapPoint)
        this.mapPoint = mapPoint
        this.addressInfo = null
        this.selectedFeatureInfo = null

        // Converts the Esri point to a GIS point and then to GPS coordinates, and uses the
        // configured extension address provider when there is one, otherwise GpsApiUtils; any
        // exception yields a null address.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, AddressInfo?>() {
            override fun doInBackground(vararg voids: Void): AddressInfo? {
                try {
                    val point = GisEsriGeometryUtils.esriPoint2GisPoint(mapPoint)
                    val location = getModelConfigObject(ICoordinateTransform::class.java).mapPoint2GpsPoint(point)
                    return GpsLocation.getInstance(mContext).options?.extensionAddress?.getAddress(location) ?: GpsApiUtils.geocodeToAddress(location)
                } catch (e: Exception) {
                }
                return null
            }
        }, { result ->
            if (this@MapSelectorActivity.mapPoint != mapPoint) {
                // 中心点已改变，结果作废
                return@doInThread
            }

            // A null address clears the text, and addressInfo stays null, so confirm is refused.
            bottomView?.findViewById<TextView>(R.id.tvShow1)?.text = result?.getAddress()
            this@MapSelectorActivity.addressInfo = result
            if (nameList.isEmpty()) {
                // 无要查询的内容
                return@doInThread
            }
            // Converts the dp radius to map distance by measuring between two screen points radius
            // pixels apart; for example, 12 dp at density 2 is 24 px, and the map distance between
            // (0,0) and (0,24) becomes the search radius.
            val screenPoint1 = gMapView?.mapHelper?.mapView?.screenToLocation(android.graphics.Point(0, 0)) ?: return@doInThread
            val screenPoint2 = gMapView?.mapHelper?.mapView?.screenToLocation(android.graphics.Point(0, SizeUtils.dp2px(mContext, radius.toFloat()))) ?: return@doInThread
            val radius = GeometryEngine.distanceBetween(screenPoint1, screenPoint2)

            val layerNameArr = ArrayList<String>()
            // Online mode queries by space and offline mode by spaceOffline; the !! throws if the
            // field for the active mode is null.
            if (MapLayerMode.isOnlineMode(mContext)) {
                for (item in nameList) {
                    layerNameArr.add(item.space!!)
                }
            } else {
                for (item in nameList) {
                    layerNameArr.add(item.spaceOffline!!)
                }
            }

            // The listener may be called several times until isFinish is true; isFirst marks the
            // first batch so the action can tell a fresh result set from an appended one.
            gMapView?.gmapQuery?.spatialQueryList(object : OnSpatialQueryListener {
                var isFirst = true
                override fun onResultOk(result: MutableList<QueryLayerResult>?, resultStrSet: MutableList<QueryFeatureInfo>?, isFinish: Boolean) {
                    // The captured point is checked again because query batches can arrive after
                    // the user has picked a new point.
                    if (this@MapSelectorActivity.mapPoint != mapPoint) {
                        // 中心点已改变，结果作废
                        return
                    }
                    val bundle = Bundle()
                    bundle.putBoolean("bundle_key_is_first", isFirst)
                    bundle.putBoolean("bundle_key_is_finish", isFinish)
                    try {
                        // Exceptions from the action are swallowed, so a failing batch does not
                        // stop later ones.
                        executeIntent(ActionExecutor.MODE_RESUME, ActionIntent(MapSelectorResultAction(), resultStrSet, bundle))
                    } catch (e: Exception) {
                    }
                    isFirst = false
                }

                override fun onResultError(error: Exception?) {
                    // Closes any progress dialog and shows the query error.
                    DialogUtils.cancelProgressDialog()
                    ToastUtils.showShortToast(mContext, error?.message)
                }
            }, mapPoint, radius, *layerNameArr.toTypedArray())
        }, { error ->
            ToastUtils.showShortToast(mContext, error.message)
        })
    }

    /**
     * 展示选择要素信息
     */
    fun selectFeature(info: QueryFeatureInfo) {
        // The selection is set first and used as a token, so a later selectFeature call makes this
        // run stop between its slow attribute reads.
        this@MapSelectorActivity.selectedFeatureInfo = info
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Array<String>?>() {
            override fun doInBackground(vararg voids: Void): Array<String>? {
                // Compared by reference, so only the very same QueryFeatureInfo object counts as
                // still selected.
                if (this@MapSelectorActivity.selectedFeatureInfo !== info) {
                    return null
                }
                val titleFieldInfo = info.getTitleField()
                val titleVal = info.getTitle()
                if (this@MapSelectorActivity.selectedFeatureInfo !== info) {
                    return null
                }

                val fieldInfoList = info.getFieldList()
                if (this@MapSelectorActivity.selectedFeatureInfo !== info) {
                    return null
                }

                val msgTemp = StringBuilder()
                var fieldCount = 0
                for (fieldInfo in fieldInfoList) {
                    // The title field is skipped because the title is shown separately.
                    if (titleFieldInfo != null && titleFieldInfo.getColumnName() == fieldInfo.getColumnName()) {
                        continue
                    }

                    if (fieldCount != 0) {
                        msgTemp.append("，")
                    }
                    // Passing the dictionary type gives the display value of the attribute rather
                    // than its raw value.
                    val fieldVal = info.getAttrAlias(fieldInfo.getColumnName(), fieldInfo.getDictType())
                    msgTemp.append(fieldInfo.getDisplayName()).append("：").append(fieldVal)
                    fieldCount++
                    if (fieldCount == 3) {
                        break
                    }
                }
                return arrayOf(titleVal, msgTemp.toString())
            }
        }, { result: Array<String>? ->
            if (result == null || this@MapSelectorActivity.selectedFeatureInfo !== info) {
                return@doInThread
            }

            // The title and the summary are separated by an ideographic space.
            bottomView?.findViewById<TextView>(R.id.tvShow2)?.text = result[0] + "\u3000" + result[1]
        }, { error: Exception ->
            bottomView?.findViewById<TextView>(R.id.tvShow2)?.text = ""
            // On failure the summary is cleared, and the lookup is retried while this feature is
            // still selected and the activity is not finishing.
            LogUtils.d(TAG, error.message, error)

            if (isFinishing) return@doInThread
            if (this@MapSelectorActivity.selectedFeatureInfo == info) {
                selectFeature(info)
            }
        })
    }

    override fun isImmersionLayout(): Boolean {
        return true
    }

    /**
     * Value returned by getResult: the chosen point, its address and the selected feature, if
     * there is one.
     */
    class ResultInfo(var point: Point?, var address: AddressInfo?, var feature: QueryFeatureInfo?)

    companion object {
        private const val INTENT_KEY_POINT_JSON = "intent_key_point_json"
        private const val INTENT_KEY_ADDRESS = "intent_key_address"
        private const val NAME_KEY_QUERY_LIST = "nameArr"
        private const val NAME_KEY_MAX_SCALE = "maxScale"
        /**
         * Search radius in dp.
         */
        private const val DEFAULT_RADIUS = 12.0
        /**
         * Holds the confirmed feature between finish and getResult; it is process-wide, so only
         * one pending result is kept at a time.
         */
        private var resultFeatureInfo: QueryFeatureInfo? = null

        /**
         * 启动成图窗口
         */
        @JvmStatic
        fun startMapSelector(activity: Activity, requestCode: Int, nameArr: Array<QueryItem>) {
            // Uses the same 650.0 default that onCreate applies when no scale is passed.
            startMapSelector(activity, requestCode, nameArr, 650.0)
        }

        @JvmStatic
        fun startMapSelector(activity: Activity, requestCode: Int, nameArr: Array<QueryItem>, maxScale: Double?) {
            // 请求码 4097 已被框架占用
            if (requestCode == 4097) {
                // Returns without launching, so the caller never receives a result for that
                // request code.
                ToastUtils.showShortToast(AppData.getContext(), R.string.base_request_code_0x01_is_used)
                return
            }

            // The application context is enough to build an explicit Intent; the launch itself
            // goes through the activity so the result comes back to it.
            val mapSelector = Intent(activity.applicationContext, MapSelectorActivity::class.java)
            mapSelector.putExtra(NAME_KEY_QUERY_LIST, nameArr as Serializable)
            mapSelector.putExtra(NAME_KEY_MAX_SCALE, maxScale)
            activity.startActivityForResult(mapSelector, requestCode)
        }

        /**
         * 启动成图窗口
         */
        @JvmStatic
        fun startMapSelectorForFragment(fragment: Fragment, requestCode: Int, nameArr: Array<QueryItem>, maxScale: Double?) {
            // 请求码 4097 已被框架占用
            if (requestCode == 4097) {
                ToastUtils.showShortToast(AppData.getContext(), R.string.base_request_code_0x01_is_used)
                return
            }

            // The result is delivered to the fragment rather than to its host activity.
            val mapSelector = Intent(fragment.activity, MapSelectorActivity::class.java)
            mapSelector.putExtra(NAME_KEY_QUERY_LIST, nameArr as Serializable)
            mapSelector.putExtra(NAME_KEY_MAX_SCALE, maxScale)
            fragment.startActivityForResult(mapSelector, requestCode)
        }

        /**
         * 获取结果
         */
        @JvmStatic
        fun getResult(data: Intent?): ResultInfo? {
            if (data == null) {
                return null
            }
            // Any geometry that is not a Point, or a missing address, yields null.
            val geometry = Geometry.fromJson(data.getStringExtra(INTENT_KEY_POINT_JSON))
            if (geometry !is Point) {
                return null
            }
            val addressInfo = data.getParcelableExtra<AddressInfo>(INTENT_KEY_ADDRESS) ?: return null
            val result = ResultInfo(geometry, addressInfo, resultFeatureInfo)
            // Cleared so that a later call cannot return the same feature again.
            resultFeatureInfo = null
            return result
        }
    }
}
