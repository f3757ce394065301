/*
 * Shows a map screen on which a tap can be turned into a leak report. Tapping the report icon
 * opens MapBottomReportPopup, and its selection callback stores the report type and a result
 * callback and arms report mode. While report mode is armed, the map's single-click listener sends
 * the tap to queryEventFeature instead of clickMapSignLayer. A point report hands back the tapped
 * map point directly; any other type first queries two pipe layers around the point and hands back
 * the matching feature. The map view's resume, pause and destroy calls follow the activity
 * lifecycle, and all of them rely on the binding inflated in onCreate.
 */
package com.jalleto.android.frame.gw.order.leak

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.map.MapRequest
import com.jalleto.android.frame.phone.base.system.utils.MapViewUtils
import com.jalleto.android.frame.phone.order.databinding.ActivityLeakMapBinding
import com.jalleto.android.gw.base.map.query.Feature

class LeakMapActivity : AppActivity() {

    private lateinit var binding: ActivityLeakMapBinding

    /**
     * Armed by the popup's selection callback and cleared once a report tap is resolved; it
     * decides which handler the map's single click goes to.
     */
    var isNeedReport = false
    var reportType: MapBottomReportPopup.ReportOpeType? = null
    /**
     * Receives the tapped map point and the queried feature; the feature is null for POINT_REPORT.
     */
    var reportCallback: ((Point?, Feature?) -> Unit)? = null

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLeakMapBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.navBarView.setOnLeftClickListener {
            finish()
        }
        binding.imgReport.setOnClickListener {
            // Choosing an option in the popup only arms report mode; the report itself is made on
            // the next tap on the map.
            MapBottomReportPopup(executeIntent, binding.mapView) { type, callback ->
                reportType = type
                reportCallback = callback
                isNeedReport = true
            }.showAtLocation(
                binding.mapView,
                Gravity.BOTTOM,
                0,
                0
            )
        }

        binding.mapView.create(this)
        // If getModelObject throws, null is passed as the server instead of aborting onCreate.
        MapViewUtils.initMapView(
            binding.mapView, UserConfig.getUser(), try {
                getModelObject(MapRequest::class.java).gmapServer
            } catch (e: Exception) {
                null
            },
            { executeIntent }, {
            }
        )
        binding.mapView.onSingleClickListener = {

            // 上报点击事件
            if (isNeedReport) {
                queryEventFeature(it)
            } else {
                clickMapSignLayer(it)
            }
        }
    }

    /**
     * 查询点击事件的相关要素
     */
    private fun queryEventFeature(loc: android.graphics.Point) {

        // 获取事件查询点
        val queryMapPoint = binding.mapView.screenToMapPoint(loc)

        // 获取 query 实例
        val query = binding.mapView.query

        //获取 mapPopUpUtils
        val mapPopUpUtils = binding.mapView.tools

        // If the screen point cannot be converted, or the query or tools object is missing, the
        // tap does nothing and report mode stays armed.
        if (query != null && queryMapPoint != null && mapPopUpUtils != null) {

            //添加瞬时点位
            mapPopUpUtils.momentCircle(queryMapPoint, 12.0)

            //如果为点击地图上报，不需要额外查询要素
            if (reportType == MapBottomReportPopup.ReportOpeType.POINT_REPORT){
                // Report mode is turned off before the callback runs, so a second tap goes back to
                // normal map clicks.
                isNeedReport = false
                reportCallback?.invoke(queryMapPoint, null)
                return
            }

            //查询的管线图层
            val wpLayerNames = arrayListOf(
                "WATER_RAWPIPE", //原水管线
                "WATER_PIPE", //供水管线
            )

            // Queries the two pipe layer names around the tapped point with 4.0 passed as the
            // search argument; the lambda gets the result, which may be null.
            queryFeature(
                query,
                queryMapPoint,
                4.0,
                wpLayerNames
            ) {
                // With no feature found, the toast asks for another spot and report mode stays on
                // for the next tap.
                if (it?.featureSet == null || it?.geometry == null) {
                    ToastUtils.showShortToast(
                        mContext,
                        "此位置无法查询到设施，请选择其他位置"
                    )
                    return@queryFeature
                }

                // Report mode is turned off before the type check, so a missing type also ends
                // report mode and the popup must be opened again.
                isNeedReport = false

                // A null reportType warns and stops before the callback.
                if (reportType == null) {
                    ToastUtils.showShortToast(
                        mContext,
                        "未选择上报类型"
                    )
                    return@queryFeature
                }

                reportCallback?.invoke(queryMapPoint, it)
            }
        }
    }

    private fun clickMapSignLayer(location: android.graphics.Point) {
        return
    }

    /**
     * Keeps the map view's lifecycle in step with the activity.
     */
    override fun onResume() {
        super.onResume()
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

}
