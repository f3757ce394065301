/*
 * Builds a full-width popup over a map with a grid of report action tiles, four to a row, and pads
 * the last row with blank cells. The grid is built only once the content layout has a measured
 * size. Tapping a tile shows the action type's hint, then either starts the target activity at
 * once or passes a result lambda to clickCallback for the host to call with the chosen point and
 * feature. That lambda checks the selection and starts the activity with extras. The popup
 * dismisses straight after the tap, so a map pick finishes after it has closed.
 */
package com.jalleto.android.frame.gw.order.leak

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.AppPopup
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.frame.phone.order.databinding.PopupMapBottomReportBinding
import com.jalleto.android.frame.phone.order.databinding.PopupMapBottomReportItemBinding
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.IExecuteManager

/**
 * 描述：地图底部检漏上报操作区域弹出视图
 *
 */

class MapBottomReportPopup(
    var exe: IExecuteManager,
    var mapView: MapView,
    var clickCallback: (ReportOpeType, (point: Point?, feature: Feature?) -> Unit) -> Unit
) : AppPopup(mapView.context) {
    // 功能项目从左到右显示个数
    companion object {
        /**
         * Sets both where each row breaks and how many blank cells pad out the last row.
         */
        const val EACH_NUMBER = 4
    }

    /**
     * MATCH_PARENT makes the popup span the full width of its container.
     */
    protected override val width: Int
        get() = ViewGroup.LayoutParams.MATCH_PARENT
    private lateinit var binding: PopupMapBottomReportBinding

    override fun onDestroy() {}

    protected override fun onCreateView(inflater: LayoutInflater): View {
        // The binding is assigned here, and both the deferred listener and initContentView read
        // it, so onCreateView must run first.
        binding = PopupMapBottomReportBinding.inflate(LayoutInflater.from(context))
        // 内容区域尚未测量时，等测量完成后再初始化内容
        val layoutContent = binding.layoutContent
        // A view that has not yet been measured reports 0 for both sizes, so building is put off
        // until a layout pass gives it a size.
        if (layoutContent.measuredWidth == 0 && layoutContent.measuredHeight == 0) {
            layoutContent.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 获取到布局宽高，可以进行其他操作
                    if (layoutContent.measuredWidth > 0 || layoutContent.measuredHeight > 0) {
                        // 移除监听器，避免重复回调
                        layoutContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // The listener removes itself before building, so later layout passes do
                        // not rebuild the rows again.
                        initContentView(binding.layoutContent)
                    }
                }
            })
        } else {
            initContentView(binding.layoutContent)
        }
        return binding.root
    }

    private fun getViewInfoList(): MutableList<PopupViewInfo> {
        // List order sets tile order, left to right and then top to bottom; there is one entry, a
        // point report.
        return arrayListOf(
            PopupViewInfo(
                "检漏上报",
                R.mipmap.ic_patrol_bottom_report_leak,
                LeakReportActivity::class.java,
                ReportOpeType.POINT_REPORT
            )
        )
    }

    private fun initContentView(layout: LinearLayout) {
        // Clears old rows so that calling this more than once does not duplicate the tiles.
        layout.removeAllViews()
        var list = getViewInfoList()
        if (list.isEmpty()) return
        // Rounds the count up to a multiple of EACH_NUMBER, for example 1 → (0+1)*4 = 4, 8 → 8 and
        // 9 → 12.
        var total =
            if (list.size % EACH_NUMBER == 0) list.size else (list.size / EACH_NUMBER + 1) * EACH_NUMBER

        var lineLayout: LinearLayout? = null
        for (i in 0 until total) {
            // A new row is started at i = 0 (lineLayout is still null) and at i = 4, 8 and so on;
            // each row is dip_148 high.
            if (lineLayout == null || i % EACH_NUMBER == 0) {
                lineLayout = LinearLayout(context)
                lineLayout!!.orientation = LinearLayout.HORIZONTAL
                layout.addView(
                    lineLayout, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        context.resources.getDimension(R.dimen.dip_148).toInt()
                    )
                )
            }
            // Indexes past the list get blank cells with weight 1 so real tiles keep a quarter of
            // the width; one item gives blanks at 1 to 3.
            if (i >= list.size) {
                lineLayout!!.addView(
                    View(context),
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                )
            } else {
                val info = list[i]
                val view = getItemView(info)
                lineLayout!!.addView(
                    view,
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                )
                // The click listener reads the info back from the tag.
                view.tag = info
                view.setOnClickListener { clickItemView(view.tag as PopupViewInfo) }
            }
        }
    }

    private fun getItemView(info: PopupViewInfo): View {
        val itemViewBinding = PopupMapBottomReportItemBinding.inflate(LayoutInflater.from(context))
        itemViewBinding.imgShow.setImageResource(info.resId)
        itemViewBinding.tvShow.text = info.alias
        return itemViewBinding.root
    }

    private fun clickItemView(info: PopupViewInfo) {
        // Only FEATURE_REPORT and POINT_REPORT carry a hint; NONE has "" and shows no toast.
        if (!TextUtils.isEmpty(info.opeType.hint)) {
            ToastUtils.showShortToast(context, info.opeType.hint)
        }
        when (info.opeType) {
            ReportOpeType.NONE ->
                exe.startActivity(Intent(context, info.pageClass))

            // The lambda runs only when the host calls it; a null point produces a toast and no
            // activity is started.
            ReportOpeType.POINT_REPORT ->
                clickCallback(info.opeType) { point, _ ->
                    if (point == null) {
                        ToastUtils.showShortToast(context, "请选择点位！")
                    } else {
                        exe.startActivity(Intent(context, info.pageClass).apply {
                            putExtra("point", point.toWKT())
                        })
                    }
                }

            // Both a point and a feature are required here; a missing one gives a toast.
            ReportOpeType.FEATURE_REPORT ->
                clickCallback(info.opeType) { point, feature ->
                    if (point == null || feature == null) {
                        ToastUtils.showShortToast(context, "请选择点位和图形！")
                    } else {
                        exe.startActivity(Intent(context, info.pageClass).apply {
                            // Passes the feature itself as "featid", plus its title, attributes
                            // and WKT shape; layerAlias and objType are null when featureSet is
                            // null.
                            putExtra("featid", feature)
                            putExtra("title", feature.title)
                            putExtra("layerAlias", feature.featureSet?.alias)
                            putExtra("objType", feature.featureSet?.name)
                            putExtra("attrs", feature.attributes)
                            putExtra("point", point.toWKT())
                            putExtra("geometry", feature.geometry?.toWKT())
                        })
                    }
                }
        }
        // Runs right after the lambda is handed over, so the popup closes before the host calls it
        // back.
        dismiss()
    }

    /**
     * The hint defaults to "", which is what NONE gets.
     */
    enum class ReportOpeType(var hint: String = "") {
        NONE, FEATURE_REPORT("请点击地图选择上报的位置"), POINT_REPORT("请点击地图选择上报的位置")
    }

    /**
     * Bundles a tile's label, icon resource, target activity class and action type.
     */
    class PopupViewInfo(var alias: String, var resId: Int, var pageClass: Class<out AppActivity>, var opeType: ReportOpeType) {
    }
}
