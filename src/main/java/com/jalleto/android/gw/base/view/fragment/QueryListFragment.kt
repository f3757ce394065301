/*
 * Shows the results of a map query as a row of titles (one combined "all" entry plus one per
 * feature set) above a list of features, and keeps the map overlay in step with the chosen title.
 * Choosing a title refills showList, updates the bottom and count texts, redraws markers on a
 * background thread, then refreshes the adapter, which shares that same list. The QueryWidget must
 * be set in widget before the view is created, because every step reads its data and callbacks
 * from it. In selector mode a confirm button passes the ticked feature back through the widget's
 * select callback.
 */
package com.jalleto.android.gw.base.view.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.databinding.FragmentBaseMapQueryListBinding
import com.jalleto.android.gw.base.databinding.FragmentBaseMapQueryListItem1Binding
import com.jalleto.android.gw.base.databinding.FragmentBaseMapQueryListItem2Binding
import com.jalleto.android.gw.base.map.overlay.Marker
import com.jalleto.android.gw.base.map.overlay.PointMarker
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.query.FeatureSet
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import com.jalleto.android.gw.base.view.map.QueryRender
import com.jalleto.android.gw.base.view.map.QueryWidget

/**
 * 查询结果的列表展示及操作
 */
class QueryListFragment : GMapFragment() {

    private lateinit var binding: FragmentBaseMapQueryListBinding
    /**
     * Assigned from outside the fragment; when null, view creation and onShow stop before building
     * anything.
     */
    internal var widget: QueryWidget? = null
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * never replaced; the adapter sees changes after notifyDataSetChanged.
     */
    private val showList = ArrayList<Feature>()
    /**
     * Created on the first fillAdapter call and reused afterwards; cleared in onDestroyView so the
     * next view gets a new adapter attached to its new RecyclerView.
     */
    private var adapter: Adapter? = null
    @Volatile
    private var mapRefreshToken = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBaseMapQueryListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a widget the screen stays empty and the layout manager is not set.
        val widget = getQueryWidget() ?: return

        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)


        // 生成标题列表
        val inflater = LayoutInflater.from(mContext)
        refreshTitleLayout(widget, inflater, widget.infoList)

        // 如果是选址，则会有按钮
        if (widget.isQueryResultSelector) {
            // The button label comes from the widget's selectConfirm, converted with toString.
            binding.buttonConfirm.visibility = View.VISIBLE
            binding.buttonConfirm.text = widget.selectConfirm.toString()
            binding.buttonConfirm.setOnClickListener {
                val feature = adapter?.selectFeature
                // The stored selection may belong to another title, so it only counts if it is in
                // the list shown now.
                if (feature == null || !showList.contains(feature)) {
                    ToastUtils.showShortToast(
                        mContext,
                        R.string.base_map_hint_query_please_select_feature
                    )
                } else {
                    widget.selectCallback?.invoke(feature)
                    // Clearing the selection and refilling the list removes the tick from the
                    // confirmed row.
                    adapter?.selectFeature = null
                    fillAdapter()
                }
            }
        } else {
            binding.buttonConfirm.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    override fun onShow(data: Bundle?, value: Any?, isFirst: Boolean) {
        super.onShow(data, value, isFirst)
        // Stops when the activity is gone as well as when it is finishing, because a null activity
        // makes the comparison true.
        if (activity?.isFinishing != false) return
        val widget = getQueryWidget() ?: return
        // A null value rebuilds all titles from the widget's current infoList; false only
        // reapplies the selected title, reloading its features and map markers.
        if (value == null) {
            val inflater = LayoutInflater.from(mContext)
            refreshTitleLayout(widget, inflater, widget.infoList)
        } else if (value == false) {
            // 重新选中当前已选的标题
            binding.layoutTitle.children.firstOrNull { it.isSelected }
                ?.let { selectTitleView(widget, it) }
        }
    }

    /**
     * 刷新标题layout
     * @param inflater LayoutInflater
     * @param infoList List<FeatureSet>
     */
    private fun refreshTitleLayout(
        widget: QueryWidget,
        inflater: LayoutInflater,
        infoList: List<FeatureSet>
    ) {
        // Same activity guard as in onShow, so no views are touched while the screen is closing.
        if (activity?.isFinishing != false) return
        binding.layoutTitle.removeAllViews()
        // The first title is always the combined entry, tagged with a null feature set.
        getTitleItemView(inflater, null).apply {
            setOnClickListener(clickListener)
        }.also {
            binding.layoutTitle.addView(it)
        }
        for (item in infoList) {
            getTitleItemView(inflater, item).apply {
                setOnClickListener(clickListener)
            }.also {
                binding.layoutTitle.addView(it)
            }
        }
        // The combined entry is always added, so this always holds and a rebuild always opens on
        // the full list.
        if (binding.layoutTitle.childCount != 0) {
            binding.layoutTitle.getChildAt(0).let {
                selectTitleView(widget, it)
            }
        }
    }

    /**
     * Each title view reads its feature set from its tag, so one listener serves every title.
     */
    private val clickListener = View.OnClickListener {
        getQueryWidget()?.run { selectTitleView(this, it) }
    }

    /**
     * 获取坐标转换对象
     */
    private fun getGeometryTransform() = getQueryWidget()?.getGeometryTransform()

    private fun getQueryWidget() = widget

    /**
     * 获取标题的item
     * @param inflater LayoutInflater
     * @param featureSet [com.jalleto.android.gw.base.map.query.FeatureSet]
     * @return View
     */
    private fun getTitleItemView(inflater: LayoutInflater, featureSet: FeatureSet?): View {
        // Inflated without a parent; the caller adds it to layoutTitle.
        val binding = FragmentBaseMapQueryListItem1Binding.inflate(inflater)
        binding.root.also {
            binding.tvShow.text = featureSet?.alias
                ?: AppData.getContext().getString(R.string.base_map_widget_query_all)
            // The tag is what later tells selectTitleView and getFeatureListByTitleView which set
            // this title stands for; null means all sets.
            it.tag = featureSet
        }
        return binding.root
    }

    /**
     * 选择标题
     * @param view View
     */
    private fun selectTitleView(widget: QueryWidget, view: View) {
        if (activity?.isFinishing != false) return
        // The new view is selected first and the others are cleared afterwards, so exactly one
        // title stays selected.
        view.isSelected = true
        showList.clear()
        showList.addAll(getFeatureListByTitleView(widget, view))
        // 设置底部文字
        if (showList.isNotEmpty()) {
            // The bottom text is filled with the set alias, or the "all" text for the combined
            // entry, and the number of shown features.
            widget.widgetManager?.setBottomText(
                AppData.getContext().getString(
                    R.string.base_map_widget_query_bottom_text,
                    (if ((view.tag as? FeatureSet) == null)
                        AppData.getContext().getString(R.string.base_map_widget_query_all)
                    else (view.tag as FeatureSet).alias),
                    showList.size
                )
            )
        } else {
            // With no features, the bottom text falls back to the widget description.
            val description = widget.description
            getWidgetManager()?.setBottomText(description)
        }
        binding.layoutTitle.children.forEach {
            if (it != view) it.isSelected = false
        }
        binding.tvCount.text =
            AppData.getContext().getString(R.string.base_map_widget_query_count, showList.size)
        // The map refresh copies showList before the adapter is refreshed; both read the list that
        // was just refilled.
        refreshMap()
        fillAdapter()
    }

    /**
     * 根据title的对象获取对应的feature集合
     * @param view View
     * @return List<Feature>
     */
    private fun getFeatureListByTitleView(widget: QueryWidget, view: View): List<Feature> {
        (view.tag as? FeatureSet)?.run {
            // A specific set returns its own list, which is then copied into showList by the
            // caller.
            return this.featureList
        }
        val list = ArrayList<Feature>()
        // For the combined entry the lists are joined in infoList order; for example sets with 3
        // and 2 features give 5 rows.
        widget.infoList.forEach { info ->
            list.addAll(info.featureList)
        }
        return list
    }

    /**
     * 刷新地图
     */
    private fun refreshMap() {
        // The named overlay is drawn above lower layers with z-index 2 and emptied before the new
        // markers are built.
        val overlay = mapView?.map?.createOverlay("query_result") ?: return
        if (overlay.zIndex != 2) overlay.zIndex = 2
        overlay.clearMarker()
        // Old markers are cleared even when the screen is closing; only new drawing is skipped.
        if (activity?.isFinishing != false) return
        getMapView()?.tools?.clearTempOperation()
        // A snapshot, so the worker thread is not affected when showList is cleared and refilled
        // by a later selection.
        val features = ArrayList(showList)
        // Example: refresh A takes token 1 and refresh B token 2; when A's worker finishes it sees
        // 2, not 1, and returns without drawing.
        val token = ++mapRefreshToken
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void): Void? {
                if (activity?.isFinishing != false) return null
                val flashList = ArrayList<Geometry>()
                val centerList = ArrayList<Geometry>()
                val markList = ArrayList<Marker>()
                val everyPointList = ArrayList<Feature>()
                features.forEach { feature ->
                    var geometry = feature.geometry ?: return@forEach
                    // When the widget has a coordinate transform, each geometry is converted to
                    // source coordinates; otherwise the original is kept.
                    getGeometryTransform()?.toSource(geometry)?.let {
                        geometry = it
                    }
                    // Every feature with a geometry is used for centering, whether it has custom
                    // markers or not.
                    centerList.add(geometry)
                    val widget = getQueryWidget()
                    val list = widget?.getCustomFeatureMarkList(feature) ?: emptyList()
                    // Features for which the widget gives no custom markers fall back to the
                    // default point marker below.
                    if (list.isEmpty()) {
                        everyPointList.add(feature)
                    } else {
                        markList.addAll(list)
                    }
                }

                // 没有自定义标记的对象使用默认点样式标记
                everyPointList.forEach {
                    // The geometry is transformed again here, in the same way as in the first
                    // loop.
                    val geometry = (it.geometry ?: return@forEach).let { temp ->
                        getGeometryTransform()?.toSource(temp) ?: temp
                    }
                    flashList.add(geometry)
                    // The point comes from the map tools' center when available, otherwise from
                    // GeometryUtils; a feature with no point or no point style gets no marker but
                    // is still flashed.
                    val point = getMapView()?.tools?.center(geometry)
                        ?: GeometryUtils.center(geometry) ?: return@forEach
                    val widget = getQueryWidget() ?: return@forEach
                    val pointStyle = widget.pointStyle ?: return@forEach
                    markList.add(PointMarker(point, pointStyle))
                }

                // A newer refresh has started, so these results are dropped.
                if (token != mapRefreshToken) return null
                if (markList.isNotEmpty()) overlay.addMarker(markList)

                // Only features drawn with the default point are flashed; the map centers on all
                // features.
                getMapView()?.tools?.flashGeometry(*flashList.toTypedArray())
                getMapView()?.tools?.centerAt(*centerList.toTypedArray())
                return null
            }
        })
    }

    private fun fillAdapter() {
        // Later calls only redraw, because the adapter already holds the refilled showList.
        val currentAdapter = adapter
        if (currentAdapter == null) {
            adapter = Adapter(
                mContext,
                showList,
                { getQueryWidget()?.isQueryResultSelector ?: false },
                { getQueryWidget()?.customItemOpeText },
                { getQueryWidget()?.customItemOpeCallback?.invoke(it) },
                { getQueryWidget()?.customItemRightViewsCallback?.invoke(it) },
                {
                    // A feature with no geometry or no center does nothing on click, not even
                    // opening the detail page.
                    val geometry = it.geometry ?: return@Adapter
                    val point = mapView?.tools?.center(geometry)
                        ?: GeometryUtils.center(geometry) ?: return@Adapter
                    // A true result from the widget's click callback means the feature is shown on
                    // the map instead of opening a detail page.
                    if (getQueryWidget()?.customClickCallback?.invoke(
                            it,
                            getQueryWidget()?.isCustomData(it.featureSet) ?: false
                        ) == true
                    ) {
                        val overlay =
                            mapView?.map?.createOverlay("query_result") ?: return@Adapter
                        // Replaces the whole result overlay with just this feature.
                        overlay.clearMarker()
                        getMapView()?.tools?.clearTempOperation()
                        val markerList = getQueryWidget()?.getCustomFeatureMarkList(it)
                        // Custom markers are drawn without flashing; the default point marker is
                        // drawn and flashed.
                        if (!markerList.isNullOrEmpty()) {
                            overlay.addMarker(markerList)
                        } else {
                            getQueryWidget()?.pointStyle?.let { style ->
                                overlay.addMarker(PointMarker(point, style))
                            }
                            getMapView()?.tools?.flashGeometry(geometry)
                        }
                        getMapView()?.tools?.centerAt(geometry)
                    } else {
                        // Opens the widget's custom detail fragment class if it has one, otherwise
                        // QueryDetailFragment, passing the clicked feature.
                        getQueryWidget()?.showFragment(
                            (getQueryWidget()?.customDetailFragment?.javaClass
                                ?: QueryDetailFragment::class.java),
                            it
                        )
                    }
                },
                {
                    // The render is looked up by the name of the feature's set and supplies the
                    // row icon.
                    getQueryWidget()?.getQueryRender(it.featureSet?.name ?: "")
                }
            )
            binding.recyclerView.adapter = adapter
        } else {
            currentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Every widget-dependent value comes through lambdas, so each bind reads the widget's current
     * state and the adapter keeps no reference to the fragment.
     */
    class Adapter(
        var context: Context,
        private var showList: List<Feature>,
        var isSelector: () -> Boolean,
        var getCustomOpeTitle: () -> String?,
        var getCustomOpeCallback: (feature: Feature) -> Unit,
        var getCustomItemRightViewsCallback: (feature: Feature) -> View?,
        var clickItem: (feature: Feature) -> Unit,
        var getQueryRender: (feature: Feature) -> QueryRender?
    ) :
        RecyclerView.Adapter<Adapter.Holder>() {
        class Holder(var binding: FragmentBaseMapQueryListItem2Binding) :
            RecyclerView.ViewHolder(binding.root)

        /**
         * A single selection shared by all rows; it is kept by reference across list refills.
         */
        var selectFeature: Feature? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding =
                FragmentBaseMapQueryListItem2Binding.inflate(LayoutInflater.from(context))
            return Holder(binding)
        }

        /**
         * Holders are reused, so every part of the row is reset on each bind, including
         * visibility, click listeners and the right-side views.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = showList[position]
            holder.binding.tvShow1.text = item.title
            holder.binding.tvShow2.apply {
                syncContent(this, item)
            }
            holder.itemView.setOnClickListener {
                clickItem(item)
            }
            getQueryRender(item)?.let {
                // A resource id above zero is used as the icon; otherwise, or with no render, the
                // default position icon is shown.
                if (it.resId > 0) {
                    holder.binding.imgShow.setImageResource(it.resId)
                } else {
                    holder.binding.imgShow.setImageResource(R.mipmap.ic_base_map_overlay_position)
                }
            } ?: holder.binding.imgShow.setImageResource(R.mipmap.ic_base_map_overlay_position)
            if (isSelector.invoke()) {
                holder.binding.imgSelect.visibility = View.VISIBLE
                holder.binding.imgSelect.isSelected = selectFeature == item
                holder.binding.imgSelect.setOnClickListener {
                    // Redrawing every row clears the tick on the row that was selected before.
                    selectFeature = item
                    notifyDataSetChanged()
                }
            } else {
                holder.binding.imgSelect.visibility = View.GONE
            }
            // The action button is shown only for a non-empty title and hidden when the title is
            // null or empty.
            getCustomOpeTitle.invoke()?.let {
                if (!TextUtils.isEmpty(it)) {
                    holder.binding.btnOpe.visibility = View.VISIBLE
                    holder.binding.btnOpe.text = it
                    holder.binding.btnOpe.setOnClickListener {
                        getCustomOpeCallback.invoke(item)
                    }
                } else {
                    holder.binding.btnOpe.visibility = View.GONE
                }
            } ?: let {
                holder.binding.btnOpe.visibility = View.GONE
            }
            val rightView = getCustomItemRightViewsCallback.invoke(item)
            // Removes a view left from the feature this holder showed before.
            holder.binding.layoutButton.removeAllViews()
            rightView?.let {
                holder.binding.layoutButton.addView(it)
                holder.binding.layoutButton.visibility = View.VISIBLE
            } ?: let {
                holder.binding.layoutButton.visibility = View.GONE
            }
        }

        /**
         * 填入内容
         * @param textView TextView
         * @param feature Feature
         */
        private fun syncContent(textView: TextView, feature: Feature) {
            // The tag marks which feature this TextView is showing now, for the check when the
            // text arrives.
            textView.tag = feature
            ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, String>() {
                override fun doInBackground(vararg params: Void): String {
                    // Builds one "alias：value；" part per field of the feature's set; for example
                    // fields with aliases a and b and values 1 and 2 give "a：1；b：2；". No set gives
                    // empty text.
                    val fieldList = feature.featureSet?.fieldList ?: ArrayList()
                    var text = ""
                    fieldList.forEach { field ->
                        text += (field.alias + "：" + feature.getValue(field.name) + "；")
                    }
                    return text
                }
            }, {
                // If the row was rebound to another feature before the text was ready, the tag no
                // longer matches and the old text is dropped.
                if (textView.tag == feature) textView.text = it
            }, {

            })
        }

        override fun getItemCount(): Int = showList.size
    }


}
