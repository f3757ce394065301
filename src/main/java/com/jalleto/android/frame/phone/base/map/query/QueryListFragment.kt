/*
 * Shows query results both as a RecyclerView list and as numbered bubble markers on one named map
 * overlay, kept in step by list position. onShow rebuilds the overlay and showList from a list of
 * QueryFeatureInfo, tagging each bubble and number graphic with its item index so
 * getGraphicsByIndex can find that pair later. The adapter is created once over showList and
 * reports clicks, which flash the geometry, turn the chosen bubble blue and record selectPosition.
 * A back press first drops the selection; only when nothing is selected does it clear the overlay
 * and list.
 */
package com.jalleto.android.frame.phone.base.map.query

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.jalleto.android.core.esri.utils.EsriCalculateUtils
import com.jalleto.android.frame.phone.base.FragmentInfo
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.frame.phone.base.map.BaseOnMapFragment
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo
import com.jalleto.android.lib.esri.query.bean.SearchInfo
import java.util.concurrent.ExecutionException

/**
 * 查询结果列表
 */
open class QueryListFragment : BaseOnMapFragment() {
    /**
     * Backing list handed to the adapter by reference, so clearing or refilling it and then
     * calling fillAdapter updates the list without a new adapter.
     */
    private val showList = ArrayList<QueryFeatureInfo>()
    /**
     * Cache of marker symbols keyed by drawable resource id, so each bitmap is decoded and each
     * symbol built only once.
     */
    private val markerSymbolArray = SparseArray<PictureMarkerSymbol>()

    /**
     * Called with the clicked item after its graphics have been highlighted and selectPosition
     * updated.
     */
    var onItemSelectListener: OnItemSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_base_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
    }

    override fun onShow(data: Bundle?, obj: Any?, isFirst: Boolean) {
        super.onShow(data, obj, isFirst)
        // A SearchInfo or null payload leaves the current results untouched, and nothing is
        // rebuilt before the view and context exist.
        if (obj != null && obj !is SearchInfo && null != view?.findViewById<RecyclerView>(R.id.recyclerView) && null != mContext) {
            showList.clear()
            val isRefresh = data?.getBoolean(BUNDLE_KEY_REFRESH, false) ?: false
            //刷新需要保留当前选中项
            if (!isRefresh) clearSelectGraphic()
            val mActivity = activity as? BaseMapActivity ?: return
            val mHelper = mActivity.gMapView?.mapHelper ?: return
            mHelper.tempDrawHelper.clear()
            val overlay = mHelper.overlayHelper.createOrFindOverlay(OVERLAY_LAYER_NAME)
            overlay.graphics.clear()
            //所有查询到的数据添加到图层上,同时生成显示列表
            val showGraphic = ArrayList<Graphic>()
            if (obj is List<*>) {
                // Counts only the items that get graphics, so i matches the item's position in
                // showList even when non-QueryFeatureInfo entries or geometries without a center
                // are skipped.
                var i = 0
                obj.forEach {
                    if (it !is QueryFeatureInfo) return@forEach
                    val showG = EsriCalculateUtils.getGeometryCenter(it.geometry) ?: return@forEach
                    // On refresh, the bubble at the still-selected index is drawn blue straight
                    // away so the highlight survives the rebuild.
                    val mGraphic = if (isRefresh && null != adapter && adapter!!.selectPosition == i) {
                        Graphic(showG, getPictureMarkerSymbol(R.mipmap.ic_base_map_bubble_blue, false)).apply {
                            zIndex = 1
                        }
                    } else {
                        Graphic(showG, getPictureMarkerSymbol(R.mipmap.ic_base_map_bubble_red, true)!!).apply { zIndex = 1 }
                    }
                    mGraphic.attributes[KEY_ID] = i
                    mGraphic.attributes[KEY_TYPE] = GRAPHIC_TYPE_BUBBLE
                    showGraphic.add(mGraphic)
                    // The label shows i after the pre-increment, so it is 1-based, while the id
                    // stored on the next line is i - 1; for the first item the label is "1" and
                    // both graphics carry id 0.
                    val mNumberGraphic = Graphic(showG, getTextSymbol("${++i}")).apply {
                        zIndex = 2
                    }
                    mNumberGraphic.attributes[KEY_ID] = i - 1
                    mNumberGraphic.attributes[KEY_TYPE] = GRAPHIC_TYPE_NUMBER
                    showGraphic.add(mNumberGraphic)
                    showList.add(it)
                }
            }
            overlay.graphics.addAll(showGraphic)
            //刷新时不修改选中的值
            if (!isRefresh) adapter?.selectPosition = -1
            fillAdapter()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clear()
    }

    /**
     * Returning true consumes the back press: the first press only deselects, and the second
     * clears the results and defers to the base handling.
     */
    override fun beforeGoBack(any: Any?, bundle: Bundle?): Boolean {
        //已选中查询项时清除选中的查询项
        return if (null != adapter && adapter!!.selectPosition != -1) {
            //如果已选中则取消选中
            clearSelectGraphic()
            adapter?.selectPosition = -1
            fillAdapter()
            //停止默认操作
            true
        } else {
            clear()
            super.beforeGoBack(any, bundle)
        }
    }

    private var adapter: QueryListAdapter? = null

    /**
     * 填充列表
     */
    private fun fillAdapter() {
        val mActivity = activity as? BaseMapActivity ?: return
        if (null == adapter) {
            // The click handler clears the old highlight before selectPosition is overwritten,
            // because clearSelectGraphic reads the previous position.
            adapter = QueryListAdapter(mContext, showList, object : QueryListAdapter.OnItemClickListener {
                override fun clickItem(info: QueryFeatureInfo, position: Int, isShowDetail: Boolean) {
                    val mHelper = mActivity.gMapView?.mapHelper ?: return
                    clearSelectGraphic()
                    mHelper.tempDrawHelper.clear()
                    mHelper.tempDrawHelper.flashGeometry(info.geometry)
                    // Subclasses can override isLocation to stop the map recentring on the clicked
                    // item.
                    if (isLocation()) {
                        mHelper.viewpointHelper.setViewpointAsync(EsriCalculateUtils.getGeometryCenter(info.geometry))
                    }
                    //修改气泡和选中状态
                    getGraphicsByIndex(position).forEach {
                        // The bubble gets the blue symbol at zIndex 1, and the number goes on top
                        // at 2.
                        if (it.attributes[KEY_TYPE] == GRAPHIC_TYPE_BUBBLE) {
                            it.symbol = getPictureMarkerSymbol(R.mipmap.ic_base_map_bubble_blue, false)
                            it.zIndex = 1
                        } else it.zIndex = 2
                    }
                    adapter?.selectPosition = position
                    onItemSelectListener?.selectItem(info)
                    //是否展示详细
                    if (isShowDetail) {
                        // Passing true opens a detail fragment on the activity's fragment stack,
                        // with the clicked info as its payload.
                        mActivity.createFragmentStackManager(arrayListOf(FragmentInfo(getString(R.string.base_map_query_detail), QueryDetailFragment())), info, null)
                    }
                }
            })
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 清除查询图层
     */
    fun clear() {
        // Without a view or context there is no list to reset, so the overlay is left alone as
        // well.
        if (null == view?.findViewById<RecyclerView>(R.id.recyclerView) || null == mContext) return
        showList.clear()
        adapter?.selectPosition = -1
        fillAdapter()
        val mActivity = activity as? BaseMapActivity ?: return
        val mHelper = mActivity.gMapView?.mapHelper ?: return
        mHelper.tempDrawHelper.clear()
        mHelper.overlayHelper.createOrFindOverlay(OVERLAY_LAYER_NAME).graphics.clear()
    }

    /**
     * 恢复选中项图形的默认样式
     */
    fun clearSelectGraphic() {
        if (null == adapter || adapter!!.selectPosition == -1) return
        getGraphicsByIndex(adapter!!.selectPosition).forEach {
            val type = it.attributes[KEY_TYPE]
            // Both graphics of the item drop to zIndex 0, and only the bubble is switched back to
            // the translucent red symbol.
            it.zIndex = 0
            if (type == GRAPHIC_TYPE_BUBBLE) it.symbol = getPictureMarkerSymbol(R.mipmap.ic_base_map_bubble_red, true)
        }
    }

    /**
     * 获取指定项的图形
     */
    fun getGraphicsByIndex(index: Int): List<Graphic> {
        val mActivity = activity as? BaseMapActivity ?: return listOf()
        val mList = ArrayList<Graphic>()
        val mHelper = mActivity.gMapView?.mapHelper ?: return listOf()
        // Matches graphics by the boxed Int stored under KEY_ID, so an index normally yields its
        // bubble and its number graphic.
        mHelper.overlayHelper.createOrFindOverlay(OVERLAY_LAYER_NAME).graphics.forEach { graphic ->
            if (graphic.attributes[KEY_ID] == index) mList.add(graphic)
        }
        return mList
    }


    /**
     * Because the cache is keyed only by resId, isTransparent takes effect only when a resource's
     * symbol is first built; later calls return that same shared symbol with whatever opacity it
     * got.
     */
    fun getPictureMarkerSymbol(resId: Int, isTransparent: Boolean): PictureMarkerSymbol? {
        var markerSymbol = markerSymbolArray.get(resId)
        if (null != markerSymbol) return markerSymbol
        return try {
            val mDrawable = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, resId))
            // get() blocks the calling thread until the symbol is built. An interrupt or a failed
            // build is printed and the method returns null.
            markerSymbol = PictureMarkerSymbol.createAsync(mDrawable).get()
            markerSymbol.width = 26f
            markerSymbol.height = 40f
            // The 18 offset lifts the 26 by 40 picture upward from the geometry center.
            markerSymbol.offsetY = 18f
            if (isTransparent) markerSymbol.opacity = 0.3f
            markerSymbolArray.put(resId, markerSymbol)
            markerSymbol
        } catch (e: InterruptedException) {
            e.printStackTrace()
            null
        } catch (e: ExecutionException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取序号Symbol
     */
    private fun getTextSymbol(content: String): TextSymbol {
        return TextSymbol(16f, content, Color.WHITE, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE).apply {
            // Raised by about 23.2 so the white number sits higher than the point, on the bubble,
            // which is itself offset by 18.
            offsetY = 23.199999f
        }
    }

    /**
     * Always false for this fragment.
     */
    override fun isCanMoveMap(): Boolean {
        return false
    }

    interface OnItemSelectListener {
        fun selectItem(info: QueryFeatureInfo)
    }


    /**
     * 是否定位
     */
    open fun isLocation(): Boolean {
        return true
    }

    companion object {
        /**
         * Public key that callers set to true in the onShow bundle to rebuild the graphics while
         * keeping the current selection.
         */
        const val BUNDLE_KEY_REFRESH = "bundle_key_refresh"
        /**
         * The one overlay name used by every lookup, so onShow, clear and getGraphicsByIndex all
         * reach the same layer.
         */
        private const val OVERLAY_LAYER_NAME = "query_result_show_layer"

        /**
         * Attribute keys written on every result graphic: the item index and whether it is a
         * bubble or a number.
         */
        private const val KEY_ID = "id"
        private const val KEY_TYPE = "type"

        private const val GRAPHIC_TYPE_BUBBLE = "bubble"
        private const val GRAPHIC_TYPE_NUMBER = "number"

    }
}
