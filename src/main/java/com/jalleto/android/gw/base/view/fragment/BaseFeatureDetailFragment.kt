/*
 * Base fragment that shows one queried Feature in a bottom sheet and on the map. onShow takes the
 * feature, resets the summary/detail toggle, then showFeature sets the title, fills the field list
 * and draws the feature on the "query_result" overlay. fillAdapter rebuilds the shared showFields
 * list, which is the same list the Adapter reads. The adapter is created once per view and reused
 * for later features. Subclasses supply the views, the UiWidget and an optional return page, and
 * can hook into point styling, item display and post-show work.
 */
package com.jalleto.android.gw.base.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.gw.base.databinding.FragmentBaseMapFeatureDetailItemBinding
import com.jalleto.android.gw.base.geometry.IGeometryTransform
import com.jalleto.android.gw.base.map.overlay.PointMarker
import com.jalleto.android.gw.base.map.overlay.PointStyle
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import com.jalleto.android.gw.base.view.map.QueryWidget
import com.jalleto.android.gw.base.view.map.UiWidget

/**
 * BaseFeatureDetailFragment(功能的详情的BaseFragment)
 *
 * @constructor Create empty Base feature detail fragment
 */
abstract class BaseFeatureDetailFragment : GMapFragment() {

    /**
     * 当前是否显示明细布局
     */
    private var isShowDetail = false

    /**
     * Created lazily by fillAdapter and reset in onViewCreated, so each new view hierarchy gets
     * its own adapter attached to its RecyclerView.
     */
    private var adapter: Adapter? = null

    /**
     * 要显示的字段数据
     */
    private val showFields = ArrayList<Field>()

    /** Title view */
    abstract val titleView: TextView?

    /** Detail layout */
    open val detailLayout: LinearLayout?
        get() = null

    /** Is show detail layout(是否显示明细的布局，就是那个可以看明细/概要的按钮) */
    open val isShowDetailLayout: Boolean
        get() = true

    /** Detail text view(明细/概要的按钮) */
    open val detailTextView: TextView?
        get() = null

    /**
     * Recycler view
     */
    abstract val recyclerView: RecyclerView?

    /** Close view */
    abstract val closeView: View?

    /** Ui widget */
    abstract val uiWidget: UiWidget?

    /** Go back fragment(返回按钮进入的页面) */
    abstract val goBackFragment: Class<out GMapFragment>?

    /**
     * On view created(当视图创建完成)
     *
     * 在onViewCreated()赋值一些基本的点击事件
     * @param view
     * @param savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Drops any adapter bound to a previous RecyclerView, so the next fillAdapter builds a new
        // one and attaches it to the current list.
        adapter = null
        recyclerView?.layoutManager =
            object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }
        closeView?.setOnClickListener {
            closeDetail()
        }
    }

    /**
     * On show
     *
     * 在onShow进行数据的处理，以及将数据给到要展示的控件
     * @param data
     * @param object
     * @param isFirst
     */
    override fun onShow(data: Bundle?, `object`: Any?, isFirst: Boolean) {
        super.onShow(data, `object`, isFirst)
        // Hidden before the cast, so a non-Feature object leaves the toggle hidden and returns
        // without touching anything else.
        detailLayout?.visibility = View.GONE
        val feature = `object` as? Feature ?: return
        // Each newly shown feature starts in summary mode, whatever state the previous feature
        // left.
        isShowDetail = false
        detailTextView?.text = "明细"
        val featureSet = feature.featureSet
        // False when the feature set is null or has no detail fields, so the toggle stays hidden
        // in those cases.
        val hasDetail = featureSet?.getDetailFields()?.isNotEmpty() == true
        if (hasDetail && isShowDetailLayout) {
            detailLayout?.visibility = View.VISIBLE
            // Registered again on every onShow, replacing the earlier listener so that clicks act
            // on the current feature.
            detailLayout?.setOnClickListener {
                isShowDetail = !isShowDetail
                detailTextView?.text = if (isShowDetail) "概要" else "明细"
                // For example, 2 summary and 3 detail fields give 5 rows in detail mode and 2 rows
                // in summary mode.
                fillAdapter(feature)
            }
        }
        showFeature(feature)
        afterFeatureShow(feature)
    }

    /**
     * After feature show(要素显示后)
     *
     * @param feature
     */
    protected open fun afterFeatureShow(feature: Feature) {}

    /**
     * 刷新列表数据
     *
     */
    fun refreshListData() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Get point style
     *
     * @param feature
     */
    protected open fun getPointStyle(feature: Feature): PointStyle? {
        return null
    }

    /**
     * Geometry transform(获取QueryWidget设置的坐标转换)
     */
    private val geometryTransform: IGeometryTransform?
        get() {
            // Null when uiWidget is not a QueryWidget, in which case geometry is used
            // untransformed.
            return (uiWidget as? QueryWidget)?.geometryTransform
        }

    /**
     * Close detail(关闭明细，本质跳转查询结果或者删除)
     *
     */
    private fun closeDetail() {
        val goBackFragment = goBackFragment
        if (goBackFragment == null) {
            uiWidget?.widgetManager?.closeBottomSheet()
        } else {
            val mapView = mapView ?: return
            val map = mapView.map ?: return
            // Same overlay name as in showFeature, so clearing it removes the markers this
            // fragment drew before the result page is shown again.
            val overlay = map.createOverlay("query_result") ?: return
            overlay.clearMarker()
            uiWidget?.widgetManager?.openBottomSheet()
            uiWidget?.showFragment(goBackFragment, false)
        }
    }

    /**
     * Show feature
     *
     * @param feature
     */
    private fun showFeature(feature: Feature) {
        titleView?.text = feature.title
        fillAdapter(feature)
        val uiWidget = uiWidget
        // The close button only appears when there is a page to return to.
        closeView?.visibility = if (goBackFragment == null) View.GONE else View.VISIBLE
        uiWidget?.widgetManager?.setBottomText(feature.title)

        val mapView = mapView ?: return
        val map = mapView.map ?: return
        // The overlay is cleared before anything is drawn, so only the current feature's markers
        // remain.
        val overlay = map.createOverlay("query_result") ?: return
        overlay.clearMarker()

        // A feature without geometry still shows its fields but leaves the overlay empty and does
        // not move the map.
        var geometry: Geometry = feature.geometry ?: return
        // Keeps the original geometry when there is no transform or toSource returns null.
        geometryTransform?.toSource(geometry)?.let {
            geometry = it
        }
        val markerList = (uiWidget as? QueryWidget)?.getCustomFeatureMarkList(feature) ?: emptyList()
        // Custom markers from the QueryWidget replace both the default point marker and the flash
        // effect.
        if (markerList.isNotEmpty()) {
            overlay.addMarker(markerList)
        } else {
            // Prefers the map tools' center and falls back to GeometryUtils; if both are null the
            // method stops, so the map does not zoom either.
            val anchorPoint = mapView.tools?.center(geometry) ?: GeometryUtils.center(geometry) ?: return
            val pointStyle = getPointStyle(feature)
            // getPointStyle returns null by default, so no point marker is added unless a subclass
            // overrides it, but the geometry still flashes.
            if (pointStyle != null) {
                val pointMarker = PointMarker(anchorPoint, pointStyle)
                overlay.addMarker(pointMarker)
            }
            mapView.tools?.clearTempOperation()
            mapView.tools?.flashGeometry(arrayOf(geometry))
        }
        // Runs for both the custom-marker path and the default path.
        mapView.tools?.centerAndZoomAt(geometry)
    }

    /**
     * Fill adapter(设置recycleviewer的数据)
     *
     * @param feature 要素
     */
    private fun fillAdapter(feature: Feature) {
        // Refills the list the adapter already holds, so the adapter sees the new rows without
        // being replaced.
        showFields.clear()
        if (isShowDetail) {
            showFields.addAll(feature.featureSet?.getSummaryFields() ?: emptyList())
            showFields.addAll(feature.featureSet?.getDetailFields() ?: emptyList())
        } else {
            showFields.addAll(feature.featureSet?.getSummaryFields() ?: emptyList())
        }
        val adapter = this.adapter
        if (adapter == null) {
            // The callback reads the adapter's current feature rather than the one captured here,
            // so later features reach onCustomItemShow correctly.
            this@BaseFeatureDetailFragment.adapter = Adapter(
                mContext, showFields, feature
            ) { binding, field ->
                onCustomItemShow(binding, this@BaseFeatureDetailFragment.adapter?.feature ?: feature, field)
            }
            recyclerView?.adapter = this@BaseFeatureDetailFragment.adapter
        } else {
            // Reused when a different feature is shown or the toggle is clicked, and the full list
            // is redrawn.
            adapter.feature = feature
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * On custom item show(自定义item显示)
     *
     * @param binding
     * @param feature
     * @param field
     */
    protected open fun onCustomItemShow(
        binding: FragmentBaseMapFeatureDetailItemBinding, feature: Feature, field: Field
    ) {
    }

    /**
     * Adapter(用于给RecyclerViewer展示数据的)
     *
     * @constructor 构造函数
     *
     * @property context  Context
     * @property showList 显示列表
     * @property feature  要素
     * @property onCustomItemShowCallback 每个item显示时的自定义回调
     */
    class Adapter(
        var context: Context,
        var showList: List<Field>,
        var feature: Feature,
        var onCustomItemShowCallback: (binding: FragmentBaseMapFeatureDetailItemBinding, field: Field) -> Unit
    ) : RecyclerView.Adapter<Adapter.Holder>() {

        /**
         * Holder(用于保存ViewBinding)
         *
         * @param binding
         */
        class Holder(var binding: FragmentBaseMapFeatureDetailItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        /** On create view holder(使用DataBinding给recycleviewer绑定布局) */
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): Holder {
            /**
             * Inflated without the parent view; RecyclerView attaches the item itself.
             */
            val itemDataBinding = FragmentBaseMapFeatureDetailItemBinding.inflate(
                LayoutInflater.from(
                    context
                )
            )
            return Holder(itemDataBinding)
        }

        /** On bind view holder(给每个item布局数据) */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val field = showList[position]
            // The label comes from the field alias, while the value is looked up by field name.
            holder.binding.fieldView.setLabel(field.alias)
            holder.binding.fieldView.setValue(feature.getValue(field.name))
            // Runs after the default label and value, so subclass code can override what was set.
            onCustomItemShowCallback(holder.binding, field)
        }

        /** Get item count(数据大小) */
        override fun getItemCount(): Int {
            // Reads the size of the shared showFields list, which reflects the last fillAdapter
            // call.
            return showList.size
        }

    }
}
