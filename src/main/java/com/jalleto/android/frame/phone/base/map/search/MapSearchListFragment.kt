/*
 * Provides a map search page that keeps a search history, offers a grid of search types, queries
 * the map and shows the results. History is read from shared preferences as JSON when the view is
 * created. The type buttons are built later, once the activity's searchReader delivers the preset
 * list asynchronously. History entries and query results share showList and one adapter, so the
 * list shows one or the other. Tapping a result sends it back through goBack with a bundle of
 * content, type and scroll position; beforeGoBack then locates it on the map. A later onShow with
 * that bundle runs the search again and scrolls back.
 */
package com.jalleto.android.frame.phone.base.map.search

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.esri.arcgisruntime.geometry.Geometry
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.SPUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.easybean.Callback
import com.jalleto.android.core.esri.MapHelper
import com.jalleto.android.core.esri.utils.EsriCalculateUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.frame.phone.base.map.BaseOnMapFragment
import com.jalleto.android.frame.phone.base.utils.GsonUtils
import com.jalleto.android.lib.base.ViewManager4Selector
import com.jalleto.android.lib.esri.query.OnSearchGeometryListener
import com.jalleto.android.lib.esri.query.OnSearchQueryListener
import com.jalleto.android.lib.esri.query.bean.SearchInfo

import com.google.gson.reflect.TypeToken

import com.jalleto.android.frame.phone.base.databinding.FragmentBaseMapSearchOldListBinding
import com.jalleto.android.frame.phone.base.databinding.ItemBaseMapFunTypeBinding

// Views of fragment_base_map_search_old_list and item_base_map_fun_type, found through their bindings
private val View.recyclerView get() = FragmentBaseMapSearchOldListBinding.bind(this).recyclerView
/**
 * Each access binds the layout again and looks the child up anew. The receiver must be the root
 * view of the matching layout.
 */
private val View.layoutType get() = FragmentBaseMapSearchOldListBinding.bind(this).layoutType
private val View.btnSearch get() = FragmentBaseMapSearchOldListBinding.bind(this).btnSearch
private val View.imgRemove get() = FragmentBaseMapSearchOldListBinding.bind(this).imgRemove
private val View.etShow get() = FragmentBaseMapSearchOldListBinding.bind(this).etShow
private val View.imgClear get() = FragmentBaseMapSearchOldListBinding.bind(this).imgClear
private val View.layoutHistorical get() = FragmentBaseMapSearchOldListBinding.bind(this).layoutHistorical
private val View.imgShow get() = ItemBaseMapFunTypeBinding.bind(this).imgShow
private val View.tvShow get() = ItemBaseMapFunTypeBinding.bind(this).tvShow

class MapSearchListFragment : BaseOnMapFragment() {

    companion object {
        val TAG: String = "MapSearchListFragment"
        /**读取预设数据 key*/
        const val NAME_SEARCH_TYPE = "searchList"
        /**
         * Number of type cells per row in initTypeLayout. It also sets how many rows are built.
         */
        const val MAX_LINE_NUMBER = 4
        /**bundle 中传递 位置的 key*/
        const val KEY_BUNDLE_POSITION = "position"

        /**搜索 历史记录 依靠 sp 进行存储*/
        const val SP_KEY_HISTORY = "map_search_history "
    }

    /**数据显示 集合*/
    private val showList = ArrayList<Any>()

    /**
     * Created on the first fillAdapter call and bound to showList itself. Later calls only change
     * showList and call notifyDataSetChanged.
     */
    private var adapter: MapSearchListAdapter? = null

    private lateinit var manager: LinearLayoutManager

    private lateinit var viewManager4Selector: ViewManager4Selector

    /**
     * Kept newest first: clickSearch inserts new entries at index 0 and moves a repeated entry to
     * the front. The whole list is written back to preferences after every search.
     */
    private val historyList = ArrayList<MapSearchHistory>()

    /**
     * Set by onShow when a search must wait for the type views. initTypeLayout clears it after
     * running that search, so the search runs once.
     */
    private var isNeedAutoSearch = false

    /**
     * Bundle from the latest non-null onShow, cleared in onHide. initTypeLayout uses its "type"
     * and clickSearch uses its position.
     */
    private var data: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so the selector exists before initTypeLayout and the click handlers
        // register views with it.
        viewManager4Selector = ViewManager4Selector()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base_map_search_old_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is set up unless the host is a BaseMapActivity.
        val activity = activity as? BaseMapActivity ?: return
        manager = LinearLayoutManager(mContext)
        requireView().recyclerView.layoutManager = manager

        val historyListStr = SPUtils.getPrefString(mContext, SP_KEY_HISTORY, null)
        if (!TextUtils.isEmpty(historyListStr)) {
            // Cleared before adding, so building the view again does not duplicate the stored
            // entries.
            historyList.clear()
            val type = object : TypeToken<List<MapSearchHistory>>() {}.type
            val list = GsonUtils.listFromJson<MapSearchHistory>(historyListStr, type)
            historyList.addAll(list)
        }
        activity.setBottomLayoutVisible(false)
        // The type list arrives through a callback. It may come after onShow has already run,
        // which is the case isNeedAutoSearch handles.
        activity.searchReader.getList(NAME_SEARCH_TYPE, MapSearchTypeInfo::class.java, object :
            Callback<List<MapSearchTypeInfo>> {
            override fun result(typeList: List<MapSearchTypeInfo>?) {
                if (requireView().layoutType == null) {
                    return
                }
                initTypeLayout(typeList!!)
            }

            override fun error(e: Exception?) {
                LogUtils.d(TAG, "", e)
            }
        })

        requireView().btnSearch.setOnClickListener {
            clickSearch()
        }
        requireView().imgRemove.setOnClickListener {
            val string = getString(R.string.base_map_search_dialog_history_remove)
            // Only on confirmation: both lists and the stored preference are emptied, and the
            // adapter is refreshed to show nothing.
            showDialog(string) { _, _ ->
                historyList.clear()
                showList.clear()
                SPUtils.removePrefKey(mContext, SP_KEY_HISTORY)
                fillAdapter()
            }
        }
        requireView().etShow.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear icon is shown only while the input holds text.
                requireView().imgClear.visibility = if (TextUtils.isEmpty(requireView().etShow.text.toString())) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        requireView().imgClear.visibility = View.GONE
        // Clearing resets the page to its history state: empty input, no type selected, and the
        // history list shown.
        requireView().imgClear.setOnClickListener {
            requireView().etShow.setText("")
            viewManager4Selector.cancelSelect()
            requireView().layoutHistorical.visibility = View.VISIBLE
            showList.clear()
            showList.addAll(historyList)
            fillAdapter()
        }
    }

    override fun onShow(data: Bundle?, lastData: Any?, isHistory: Boolean) {
        super.onShow(data, lastData, isHistory)
        // A null bundle leaves the current input, selection and list as they are.
        if (data == null) {
            return
        }
        this.data = data
        val content = data.getString("content")
        val type = data.getString("type")
        requireView().etShow.setText(content)
        if (!TextUtils.isEmpty(type)) {
            viewManager4Selector.selectViewByTag(type)
        }
        showList.clear()
        showList.addAll(historyList)
        fillAdapter()
        // A non-empty restored content runs the search again, at once or, while the type views
        // are not built yet, after initTypeLayout has selected the type.
        isNeedAutoSearch = !TextUtils.isEmpty(content) && !TextUtils.isEmpty(type) &&
                requireView().layoutType.childCount == 0
        // Example: content "park" and type "poi" with no type views yet sets the flag, so the
        // search waits for initTypeLayout. Content "park" with no type searches now without a
        // type.
        if (!TextUtils.isEmpty(content) && !isNeedAutoSearch) {
            clickSearch()
        }
    }

    override fun onHide() {
        super.onHide()
        this.data = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val activity = activity as? BaseMapActivity ?: return
        // Undoes the setBottomLayoutVisible(false) call made in onViewCreated.
        activity.setBottomLayoutVisible(true)
    }

    override fun beforeGoBack(data: Any?, lastData: Bundle?): Boolean {
        val mapActivity = activity as? BaseMapActivity ?: return super.beforeGoBack(data, lastData)
        val mapView = mapActivity.gMapView?.mapHelper ?: return super.beforeGoBack(data, lastData)
        // Only a SearchInfo with a bundle is located on the map. Any other return removes the
        // callout and the temporary drawings. Every path still defers to super.
        if (data != null && lastData != null && data is SearchInfo) {
            locationSearchInfo(mapView, data)
        } else {
            // 销毁所有 call out和 临时图层信息
            mapView.calloutHelper.dismissCallout()
            mapView.tempDrawHelper.clear()
        }
        return super.beforeGoBack(data, lastData)
    }

    /**
     * 定位到对应的搜索信息
     */
    private fun locationSearchInfo(mapView: MapHelper, searchInfo: SearchInfo) {
        val activity = activity as? BaseMapActivity ?: return
        // The progress dialog stays up until getGeometry answers. On error, a confirmed dialog
        // calls this method again with the same arguments.
        DialogUtils.showProgressDialog(activity, getString(R.string.base_map_search_dialog_search_location_ing))
        searchInfo.getGeometry(object : OnSearchGeometryListener {
            override fun onResultOk(geometry: Geometry?) {
                DialogUtils.cancelProgressDialog()
                val calloutHelper = mapView.calloutHelper
                // The callout sits at the geometry's center. The geometry is also flashed, and the
                // viewpoint is set to it.
                val location = EsriCalculateUtils.getGeometryCenter(geometry)
                calloutHelper.showCallout(location, getCalloutView(searchInfo.content))
                mapView.tempDrawHelper.flashGeometry(geometry)
                mapView.viewpointHelper.setViewpointAsync(geometry)
            }

            override fun onResultError(e: java.lang.Exception?) {
                DialogUtils.cancelProgressDialog()
                val showMessage = activity.getString(R.string.base_map_search_dialog_search_geometry_error, (e?.message ?: "null"))
                showDialog(showMessage) { _, _ ->
                    locationSearchInfo(mapView, searchInfo)
                }
            }
        })
    }

    /**
     * 获取详情页
     * @param message String 内容
     * @return View
     */
    private fun getCalloutView(message: String): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.callout_base_map_search_show, null, false)
        val tvShow = view.findViewById<TextView>(R.id.tvShow)
        // The content is rendered as HTML, so markup in the search result shows as formatted text.
        tvShow.text = Html.fromHtml(message)
        return view
    }

    /**
     * 设置 类型布局
     * @param typeList List<MapSearchTypeInfo> 类型布局
     */
    private fun initTypeLayout(typeList: List<MapSearchTypeInfo>) {
        requireView().layoutType.removeAllViews()
        // Rows are padded to full width except when there is a single row. For 6 types: 6 % 4 = 2,
        // so lineNumber = 2 and listSize = 8; cells 6 and 7 are blank Views. For 3 types,
        // lineNumber = 1, so the single row holds 3 equal-weight cells. For 0 types, lineNumber =
        // 0 and no rows are built.
        var listSize = typeList.size
        val lineNumber = if (listSize % MAX_LINE_NUMBER == 0) {
            (listSize / MAX_LINE_NUMBER)
        } else {
            (listSize / MAX_LINE_NUMBER) + 1
        }
        if (lineNumber != 1) {
            listSize = lineNumber * MAX_LINE_NUMBER
        }
        var lineLayout: LinearLayout? = null
        for (i in 0 until listSize) {
            // A new row starts at every multiple of MAX_LINE_NUMBER, with a horizontal line before
            // each row except the first. Other cells get a vertical divider before them.
            if (lineLayout == null || i % MAX_LINE_NUMBER == 0) {
                if (i != 0) {
                    val lineH = getLineH()
                    requireView().layoutType.addView(lineH)
                }
                lineLayout = LinearLayout(mContext)
                lineLayout.orientation = LinearLayout.HORIZONTAL
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.dip_72).toInt())
                requireView().layoutType.addView(lineLayout, lp)
            } else {
                lineLayout.addView(getLineV())
            }
            var view = if (i < typeList.size) {
                val info = typeList[i]
                getEachView(info).apply {
                    // The type string becomes the view's tag. selectViewByTag and clickSearch both
                    // rely on that tag.
                    tag = info.type
                    setOnClickListener(clickListener)
                    viewManager4Selector.addView(this)
                }
            } else {
                View(mContext)
            }
            val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            lineLayout.addView(view, lp)
        }
        // Selection by tag only works once the views exist, so the stored type is applied here
        // too. The pending auto search runs after that selection, so it carries the type.
        val bundle = data
        if (bundle != null) {
            val type = bundle.getString("type") ?: return
            viewManager4Selector.selectViewByTag(type)
            if (isNeedAutoSearch) {
                clickSearch()
                isNeedAutoSearch = false
            }
        }
    }

    /**
     * 水平线
     * @return View
     */
    private fun getLineH(): View {
        return LayoutInflater.from(mContext).inflate(R.layout.item_base_map_fun_line_h, null, false)
    }

    /**
     * 垂直线
     * @return View
     */
    private fun getLineV(): View {
        return LayoutInflater.from(mContext).inflate(R.layout.item_base_map_fun_line_v, null, false)
    }

    /**
     * 每一个元素的 View
     * @param data MapSearchTypeInfo
     * @return View
     */
    private fun getEachView(data: MapSearchTypeInfo): View {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_base_map_fun_type, null, false)
        view.imgShow.setImageResource(
            AppUtils.getResourcesIdByName(
                mContext,
                data.res,
                "drawable"
            )
        )
        view.tvShow.text = data.name
        return view
    }

    /**
     * 点击搜索
     */
    private fun clickSearch() {
        val content = requireView().etShow.text.toString()
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(mContext,R.string.base_map_search_no_content)
            return
        }
        val selectView = viewManager4Selector.selectView
        // A selected view's tag is cast to String, as set in initTypeLayout.
        val type: String? = selectView?.let { it.tag as String }
        // 添加到 history中
        val history = getHistory(content, type)
        if (history == null) {
            historyList.add(0, MapSearchHistory(type, content))
        } else {
            historyList.remove(history)
            historyList.add(0, history)
        }
        // History is saved before the query runs, so a search that later fails still stays in
        // history.
        SPUtils.setPrefString(mContext, SP_KEY_HISTORY, GsonUtils.toJson(historyList))
        val activity = activity as? BaseMapActivity ?: return
        DialogUtils.showProgressDialog(activity, getString(R.string.base_map_search_dialog_search_ing))
        val query = activity.gMapView?.gmapQuery
        query?.querySearchList(object : OnSearchQueryListener {
            // Only the final callback, where isLast is true, closes the dialog and replaces the
            // list with results. Earlier calls are ignored.
            override fun onResultOk(list: List<SearchInfo>, isLast: Boolean) {
                if (isLast) {
                    DialogUtils.cancelProgressDialog()
                    requireView().layoutHistorical.visibility = View.GONE
                    showList.clear()
                    showList.addAll(list)
                    fillAdapter()
                    // After a return with a bundle, the list scrolls back to the position saved
                    // when a result was tapped.
                    data?.let {
                        moveToPosition(it.getInt(KEY_BUNDLE_POSITION, 0))
                    }
                }
            }

            override fun onResultError(e: java.lang.Exception?) {
                DialogUtils.cancelProgressDialog()
                LogUtils.e(TAG, e?.message ?: "", e)
                val showMessage = getString(R.string.base_map_search_dialog_search_error, (e?.message ?: "null"))
                // Confirming the error dialog repeats the search with the current input and
                // selection.
                showDialog(showMessage) { _, _ -> clickSearch() }
            }
        }, if (type == null) {
            content
        } else {
            "$content @$type"
        }, emptyList())
    }

    /**
     * 获取历史记录
     * @param content String
     * @param type String
     * @return MapSearchHistory?
     */
    private fun getHistory(content: String, type: String?): MapSearchHistory? {
        // Linear scan that returns the first entry matching both content and type.
        historyList.forEach {
            if (it.content == content && it.type == type) {
                return it
            }
        }
        return null
    }

    /**
     * 给适配器进行展示
     */
    private fun fillAdapter() {
        if (adapter == null) {
            val adapterListener = object : MapSearchListAdapter.OnItemClickListener {
                // A history item only refills the input and the type, without searching. A result
                // item goes back to the map with the state needed to restore this page.
                override fun clickItem(item: Any) {
                    if (item is MapSearchHistory) {
                        requireView().etShow.setText(item.content)
                        if (!TextUtils.isEmpty(item.type)) {
                            viewManager4Selector.selectViewByTag(item.type)
                        }
                    } else if (item is SearchInfo) {
                        val bundle = Bundle()
                        bundle.putString("content", requireView().etShow.text.toString())
                        bundle.putString("type", viewManager4Selector.selectView?.tag?.toString())
                        // The first visible position is saved so moveToPosition can restore the
                        // scroll later.
                        bundle.putInt(KEY_BUNDLE_POSITION, getTopPosition())
                        (activity as BaseMapActivity).goBack(item, bundle)
                    }
                }
            }
            adapter = MapSearchListAdapter(mContext, showList, adapterListener)
            requireView().recyclerView.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    fun moveToPosition(index: Int) {
        // An index at or above the first visible item, or below the last visible one, uses
        // scrollToPosition. A visible index is scrolled so it aligns at the top. Example: first =
        // 3, last = 9, index = 5 takes child 2 and scrolls by its top offset.
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        if (index <= first) {
            requireView().recyclerView.scrollToPosition(index)
        } else if (index <= last) {
            val top = requireView().recyclerView.getChildAt(index - first).top
            requireView().recyclerView.scrollBy(0, top)
        } else {
            requireView().recyclerView.scrollToPosition(index)
        }
    }

    fun getTopPosition(): Int {
        return manager.findFirstVisibleItemPosition()
    }

    override fun isCanMoveMap(): Boolean {
        // The map behind this page cannot be moved while it is shown.
        return false
    }

    /**
     * Created with the fragment, so it is ready when initTypeLayout attaches it to each type view.
     * Selecting through viewManager4Selector is what clickSearch later reads.
     */
    private val clickListener = View.OnClickListener { view ->
        viewManager4Selector.selectView(view)
    }
}
