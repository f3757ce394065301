/*
 * Hosts a map screen in one of three modes, chosen by the "type" extra: picking a queried feature,
 * drawing a polygon or drawing a point. The companion start functions build the launching intent,
 * start it through IExecuteManager and decode the result extras ("feature" as JSON, "geometry",
 * "address") into the caller's callback. onCreate inflates the binding, creates and initializes
 * the map view, and sets up the chosen mode inside the initialization callback. The lifecycle
 * overrides forward resume, pause and destroy to the map view.
 */
package com.jalleto.android.frame.phone.base.v2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.databinding.ActivityCoreMapSelectBinding
import com.jalleto.android.frame.phone.base.system.request.map.MapRequest
import com.jalleto.android.frame.phone.base.system.utils.MapViewUtils
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.sketch.DrawType
import com.jalleto.android.gw.base.view.map.QueryWidget
import com.jalleto.android.lib.base.IExecuteManager
import com.jalleto.android.lib.base.fragment.FragmentManager

/**
 * desc   : 地图选择
 */
class MapSelectActivity : AppActivity() {
    /**
     * The code is the string carried in the "type" extra: the start functions write it and
     * onCreate reads it back through getType.
     */
    enum class Type(var code: String){
        SELECT_FEATURE("select_feature"),
        DRAW_POINT("draw_point"),
        DRAW_POLYGON("draw_polygon"),
        NONE("none");

        companion object{
            /**
             * Scans the values in declaration order for an exact code match; a null or unknown
             * code such as "draw_line" yields NONE, for which onCreate sets up no mode.
             */
            fun getType(code: String?): Type{
                Type.values().forEach {
                    if (it.code == code) return it
                }
                return NONE
            }
        }
    }
    private lateinit var binding: ActivityCoreMapSelectBinding

    /**
     * Assigned in onCreate before initMapView, so the initialization callback that switches on it
     * sees a value.
     */
    private lateinit var type: Type

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoreMapSelectBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // 地图
        type = Type.getType(intent.getStringExtra("type"))
        // Stays null if looking up MapRequest throws, because the exception is swallowed and the
        // map is still initialized with a null server.
        var gmapServer: String? = null
        try {
            gmapServer = getModelObject(MapRequest::class.java).gmapServer
        }catch (e: Exception){}
        // The map view is created before initMapView configures it.
        binding.mapView.create(this)
        // Mode setup runs in the trailing lambda given to initMapView rather than directly here;
        // NONE leaves the default map untouched.
        MapViewUtils.initMapView(binding.mapView, UserConfig.getUser(), gmapServer, { executeIntent }) {
            when(type){
                Type.SELECT_FEATURE -> initSelectFeatureSetting()
                Type.DRAW_POLYGON -> initDrawPolygonSetting()
                Type.DRAW_POINT -> initDrawPointSetting()
                else -> {}
            }
        }
        // 搜索内容预填
        val content = intent.getStringExtra("content")
        // The safe call skips the prefill when there is no search widget; a null "content" extra
        // is passed through as is.
        binding.mapView.uiManager.searchWidget?.setSearchContent(content, false)

        binding.navBarView.setOnLeftClickListener { finish() }
    }
    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        // Pads the nav bar by the status bar height reported to this override.
        binding.navBarView.setImmersionHeight(barHeight)
    }
    override fun onResume() {
        super.onResume()
        // The map view follows the activity lifecycle, each call made after the matching super
        // call.
        binding.mapView.resume()
    }
    override fun onPause() {
        super.onPause()
        binding.mapView.pause()
    }
    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.destroy()
    }

    /**
     * 图形要素选择
     */
    private fun initSelectFeatureSetting() {
        // 提示
        binding.tvHintSelect.visibility = View.VISIBLE
        // A missing or non-list extra becomes an empty list, which means no layer restriction
        // below.
        val layers = intent.getSerializableExtra("layers") as? ArrayList<SelectLayer> ?: ArrayList()
        val fLayer = if (layers.isNullOrEmpty()) "图形" else {
            var text = ""
            // Builds the hint from layer aliases: A, B, C gives "A、B或C" and A, B gives "A或B". An
            // alias already contained in the text is skipped, so A, B, A gives "A、B", because the
            // skipped last item never adds "或".
            for ((index, item) in layers.withIndex()) {
                if (text.contains(item.alias)) continue
                text += if (TextUtils.isEmpty(text)) item.alias else if (index == layers.size - 1) "或${item.alias}" else "、${item.alias}"
            }
            text
        }
        binding.tvHintSelect.text = getString(R.string.base_map_select_hint_feature, fLayer)
        // 查询添加选择按钮
        arrayListOf("query_nearby", "query_polygon", "query_click_multi", "query_drop_box").forEach { uiKey ->
            (binding.mapView.uiManager.getWidget(uiKey) as? QueryWidget)?.apply {
                // 选择
                setQueryResultSelector(getString(R.string.base_map_select_confirm)) { feature ->
                    if (!layers.isNullOrEmpty() && !layers.any { it.layer == feature.featureSet?.name }){
                        // Rejects the feature only when a layer list was given and no entry's
                        // layer equals the feature set name; the activity stays open so the user
                        // can pick again.
                        ToastUtils.showShortToast(mContext, getString(R.string.base_toast_map_please_select_layer, fLayer))
                        return@setQueryResultSelector
                    }
                    // The feature travels as a JSON string under "feature", which startSelect
                    // decodes with Feature.fromJsonString.
                    setResult(RESULT_OK, Intent().apply { putExtra("feature", feature.toJsonString()) })
                    finish()
                }
            }
        }
    }

    /**
     * 多边形绘制
     */
    private fun initDrawPolygonSetting() {
        binding.tvHintSelect.visibility = View.VISIBLE
        binding.tvHintSelect.text = getString(R.string.base_map_select_hint_draw)
        // Removes these four widgets by key before the draw toolbar is shown.
        binding.mapView.uiManager.removeWidgets("measure_length", "measure_area", "measure_coordinate", "tools")
        // 显示自定义工具条
        binding.mapView.setOnMapLoaded {
            // The toolbar fragment is placed in frameTop only once the map has loaded, and is
            // handed the incoming "geometry" extra, which is null when the caller passed none.
            FragmentManager.createFragmentManager(executeIntent).apply {
                replace(
                    MapDrawToolsFragment().apply {
                        mapView = binding.mapView
                        drawType = DrawType.POLYGON
                    }, R.id.frameTop, null, intent.getSerializableExtra("geometry") as? Geometry
                )
            }
        }
        // 地图底部留出边距
        binding.mapView.layoutParams = (binding.mapView.layoutParams as RelativeLayout.LayoutParams).apply {
            // Reserves a dip_56 bottom margin; the cast requires the map view's parent to be a
            // RelativeLayout, or it throws ClassCastException.
            bottomMargin = resources.getDimension(R.dimen.dip_56).toInt()
        }
    }

    /**
     * 点绘制
     */
    private fun initDrawPointSetting() {
        binding.tvHintSelect.visibility = View.VISIBLE
        binding.tvHintSelect.text = getString(R.string.base_map_select_hint_draw)
        binding.mapView.uiManager.removeWidgets("measure_length", "measure_area", "measure_coordinate", "tools")
        // 显示自定义工具条
        binding.mapView.setOnMapLoaded {
            // Same as the polygon setup except that the fragment draws points.
            FragmentManager.createFragmentManager(executeIntent).apply {
                replace(
                    MapDrawToolsFragment().apply {
                        mapView = binding.mapView
                        drawType = DrawType.POINT
                    }, R.id.frameTop, null, intent.getSerializableExtra("geometry") as? Geometry
                )
            }
        }
        // 地图底部留出边距
        binding.mapView.layoutParams = (binding.mapView.layoutParams as RelativeLayout.LayoutParams).apply {
            // Same bottom margin and RelativeLayout cast as the polygon mode.
            bottomMargin = resources.getDimension(R.dimen.dip_56).toInt()
        }
    }

    /**
     * Every start function below calls its callback only when the result is RESULT_OK with
     * non-null data; cancelling or returning no data leaves the callback uncalled.
     */
    companion object{
        /**
         * 图形要素选择
         * @param exe
         * @param layers 可选图层
         * @param callback 选择回调
         */
        fun startSelect(exe: IExecuteManager, layers: ArrayList<SelectLayer> = ArrayList(), callback: (feature: Feature?) -> Unit) {
            val intent = Intent(exe.applicationContext, MapSelectActivity::class.java).apply {
                putExtra("type", Type.SELECT_FEATURE.code)
                putExtra("layers", layers)
            }
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing "feature" extra yields callback(null); otherwise the JSON string
                    // is decoded into a Feature.
                    callback.invoke(if (data.getStringExtra("feature") == null) null else Feature.fromJsonString(data.getStringExtra("feature")!!))
                }
            }
        }

        /**
         * 绘制多边形
         * @param exe
         * @param geometry 多边形
         * @param callback 绘制回调
         */
        fun startPolygon(exe: IExecuteManager, geometry: Geometry?, callback: (geometry: Geometry) -> Unit) {
            // The previous polygon, possibly null, is sent as "geometry" so the draw toolbar can
            // start from it.
            val intent = Intent(exe.applicationContext, MapSelectActivity::class.java).apply {
                putExtra("geometry", geometry)
                putExtra("type", Type.DRAW_POLYGON.code)
            }
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A result without a Geometry under "geometry" skips the callback.
                    val geometry = data.getSerializableExtra("geometry") as? Geometry ?: return@startActivity
                    callback.invoke(geometry)
                }
            }
        }

        /**
         * 点绘制
         * @param exe
         * @param point
         * @param callback
         */
        fun startPoint(exe: IExecuteManager, point: Point?, callback: (point: Point, address: String) -> Unit) {
            val intent = Intent(exe.applicationContext, MapSelectActivity::class.java).apply {
                putExtra("geometry", point)
                putExtra("type", Type.DRAW_POINT.code)
            }
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A result whose "geometry" is not a Point skips the callback.
                    val geometry = data.getSerializableExtra("geometry") as? Point ?: return@startActivity
                    // A missing address is reported as an empty string rather than null.
                    val address = data.getStringExtra("address") ?: ""
                    callback.invoke(geometry, address)
                }
            }
        }

        /**
         * 点绘制
         * @param exe
         * @param point
         * @param content
         * @param callback
         */
        fun startPointAndContent(exe: IExecuteManager, point: Point?, content: String?, callback: (point: Point, address: String) -> Unit) {
            // Same as startPoint, plus "content", which onCreate uses to prefill the search
            // widget.
            val intent = Intent(exe.applicationContext, MapSelectActivity::class.java).apply {
                putExtra("geometry", point)
                putExtra("content", content)
                putExtra("type", Type.DRAW_POINT.code)
            }
            exe.startActivity(intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val geometry = data.getSerializableExtra("geometry") as? Point ?: return@startActivity
                    val address = data.getStringExtra("address") ?: ""
                    callback.invoke(geometry, address)
                }
            }
        }
    }
}
