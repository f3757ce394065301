/*
 * Shows a bottom popup listing report entries from getViewInfoList() in rows of four, padded with
 * blank cells, and starts a report page when an entry is tapped. An entry of type NONE opens its
 * page at once. POINT and FEATURE entries first set a single-tap listener on the map and turn the
 * tapped screen point into a map point. For FEATURE, the nearest feature inside a small buffer is
 * found on a background thread before the page opens. The popup closes right after the tap, but
 * the map listener stays set until a page is actually started.
 */
package com.jalleto.android.frame.phone.base.popup

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.databinding.PopCoreMapBottomReportBinding
import com.jalleto.android.frame.phone.base.databinding.PopCoreMapBottomReportItemBinding
import com.jalleto.android.frame.phone.base.system.utils.CoordinateUtils
import com.jalleto.android.frame.phone.base.v2.IMapViewInit
import com.jalleto.android.gw.base.AppPopup
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.query.Query
import com.jalleto.android.gw.base.map.query.QueryParams
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.IExecuteManager

/**
 * base层面上报版本显示上报弹窗基类
 */

abstract class BaseBottomReportPopup(
    var exe: IExecuteManager,
    var mapInit: IMapViewInit? = null
) :
    AppPopup(exe.applicationContext) {
    companion object {
        /**
         * Distance passed to CoordinateUtils.buffer around the tapped map point to build the
         * polygon used for the feature query.
         */
        const val REPORT_QUERY_BUFFER = 5.0
        /**
         * Number of cells in each row of the entry grid.
         */
        const val EACH_NUMBER = 4
    }


    /**
     * 获取项目集信息,需要自行重载
     */
    abstract fun getViewInfoList(): List<ReportViewInfo>

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onDestroy() {
    }

    override fun onCreateView(inflater: LayoutInflater): View {
        val binding = PopCoreMapBottomReportBinding.inflate(inflater)

        val layoutContent = binding.layoutContent

        initContentView(layoutContent)

        // Clears any map tap listener left from an earlier POINT or FEATURE choice, so a later map
        // tap does not launch a report on its own.
        mapInit?.setSingleClickListener(null)

        return binding.root
    }

    /**
     * 初始化主布局
     */
    private fun initContentView(layout: LinearLayout) {
        layout.removeAllViews()

        val viewInfoList = getViewInfoList()
        if (viewInfoList.isEmpty()) return

        // Rounds the cell count up to a multiple of EACH_NUMBER: 6 entries gives (6 / 4 + 1) * 4 =
        // 8, so there are two rows and the last row holds two blank cells.
        var itemNumber = viewInfoList.size
        if (itemNumber % EACH_NUMBER != 0) {
            itemNumber = (itemNumber / EACH_NUMBER + 1) * EACH_NUMBER
        }

        var layoutLine: LinearLayout? = null
        for (i in 0 until itemNumber) {
            // Starts a new row on the first cell and every fourth cell after it; the null check
            // also lets layoutLine be used as non-null below.
            if (layoutLine == null || i % EACH_NUMBER == 0) {
                layoutLine = LinearLayout(context)
                layoutLine.orientation = LinearLayout.HORIZONTAL
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.resources.getDimension(R.dimen.dip_148).toInt()
                )
                layout.addView(layoutLine, params)
            }
            // Blank cells get the same weight of 1, so entries in a short last row keep the width
            // of entries in full rows.
            if (i >= viewInfoList.size) {
                // 填补无内容位置
                val lineParams =
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                layoutLine.addView(View(context), lineParams)
                continue
            }

            val viewInfo = viewInfoList[i]
            val itemView = getItemView(viewInfo)
            val lineParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            layoutLine.addView(itemView, lineParams)
            // The entry is kept in the tag and read back by the click listener.
            itemView.tag = viewInfo
            itemView.setOnClickListener { clickItemView(itemView.tag as ReportViewInfo) }
        }
    }


    private fun getItemView(info: ReportViewInfo): View {
        val binding = PopCoreMapBottomReportItemBinding.inflate(LayoutInflater.from(context))

        binding.imgShow.setImageResource(info.resId)
        binding.tvShow.text = info.alias

        return binding.root
    }

    /**
     * 点击需要事项
     */
    private fun clickItemView(info: ReportViewInfo) {
        // NONE needs no map interaction, so mapInit is not required for it.
        if (info.type == ReportType.NONE) {
            // 直接空上报进入
            val intent = Intent(context, info.pageClass)
            // intentCallback can change the intent before launch, and callback receives the result
            // code and data of the started page.
            info.intentCallback?.invoke(intent)
            exe.startActivity(intent) { code: Int, data: Intent? ->
                info.callback?.invoke(code, data)
            }
            dismiss()
            return
        }

        val mapInit = this.mapInit
        if (mapInit == null) {
            ToastUtils.showShortToast(context, "需要进行地图操作，请设置MapInit对象")
            dismiss()
            return
        }

        when (info.type) {
            ReportType.FEATURE -> {
                ToastUtils.showShortToast(context, R.string.core_map_bottom_report_select_feature)
                // The listener stays set through taps that fail, including taps that do not
                // convert to a map point, until a page is launched.
                mapInit.setSingleClickListener { mapView: MapView, point1: Point ->
                    val point = mapView.screenToMapPoint(point1) ?: return@setSingleClickListener

                    queryFeatureInThread(mapView, point, info.layerList
                    ) { feature: Feature? ->
                        if (feature == null) {
                            ToastUtils.showShortToast(
                                context,
                                R.string.core_map_bottom_report_select_feature
                            )
                            return@queryFeatureInThread
                        }

                        val intent = Intent(context, info.pageClass)
                        intent.putExtra("feature", feature.toJsonString())
                        intent.putExtra("point", point.toWKT())
                        info.intentCallback?.invoke(intent)
                        exe.startActivity(intent) { code: Int, data: Intent? ->
                            info.callback?.invoke(code, data)
                        }
                        // Removes the listener only after a page has been launched.
                        mapInit.setSingleClickListener(null)
                    }
                }
            }
            ReportType.POINT -> {
                ToastUtils.showShortToast(context, R.string.core_map_bottom_report_select_point)
                mapInit.setSingleClickListener { mapView: MapView, point1: Point ->
                    val point = mapView.screenToMapPoint(point1) ?: return@setSingleClickListener

                    val intent = Intent(context, info.pageClass)
                    intent.putExtra("point", point.toWKT())
                    info.intentCallback?.invoke(intent)
                    exe.startActivity(intent) { code: Int, data: Intent? ->
                        info.callback?.invoke(code, data)
                    }
                    mapInit.setSingleClickListener(null)
                }
            }
            else -> {
            }
        }
        // Closes for POINT and FEATURE as well, so the map listener set above keeps working after
        // the popup is gone.
        dismiss()
    }

    /**
     * 查询地图要素
     */
    private fun queryFeatureInThread(
        mapView: MapView,
        point: com.jalleto.android.core.base.coord.geometry.Point,
        layerList: List<String>,
        callback: (Feature?) -> Unit
    ) {
        // These early returns never call callback, so the map listener is not removed.
        if (exe.activity.isFinishing) return
        val query: Query = mapView.query
            ?: return
        if (layerList.isEmpty()) {
            ToastUtils.showShortToast(context, "需上报选择的图形类型为空")
            return
        }
        DialogUtils.showProgressDialog(exe.activity, "正在查询要素...")
        ThreadRunUtils.doInThread(
            object :
                ThreadRunUtils.DoInBackground<Void?, Void?, Feature?>() {
                override fun doInBackground(vararg param: Void?): Feature? {
                    // If the buffer is not a Polygon, null is returned and the caller shows the
                    // select-feature toast.
                    var geometry = CoordinateUtils.buffer(point, REPORT_QUERY_BUFFER)
                    if (geometry !is Polygon) return null

                    mapView.tools?.momentGeometry(geometry as Polygon?)
                    var targetFeature: Feature? = null
                    // -1.0 marks that no candidate has been found yet.
                    var targetDistance = -1.0
                    // Layers are searched in list order, keeping the feature with the smallest
                    // distance to the point across all of them.
                    for (layer in layerList) {
                        val resultSet = query.query(QueryParams(layer, geometry))
                        if (resultSet.featureList.isEmpty()) continue

                        // 已有结果时跳过管网图层，过滤管网其他图层的影响
                        if (targetFeature != null && resultSet.name.contains("pipe")) {
                            continue
                        }

                        for (feature in resultSet.featureList) {
                            if (feature.geometry == null) continue

                            val distance = GeometryUtils.distance(
                                point as Geometry, feature.geometry!!
                            )
                            // A feature replaces the current one only if it is strictly closer, so
                            // on equal distance the earlier one is kept.
                            if (targetDistance != -1.0 && targetDistance <= distance) continue

                            targetDistance = distance
                            targetFeature = feature
                        }
                    }
                    return targetFeature
                }
            }, { result: Feature? ->
                DialogUtils.cancelProgressDialog();
                callback(result)
            }, { throwable: Exception ->
                throwable.printStackTrace();
                DialogUtils.cancelProgressDialog()
                if (!exe.activity.isFinishing) {
                    DialogUtils.showTitleMessageDialog(
                        exe.activity,
                        "消息",
                        throwable.message + "，是否重新查询？"
                    ) { dialog1: DialogInterface?, which: Int ->
                        queryFeatureInThread(mapView, point, layerList, callback)
                    }
                }
            })
    }
}
