/*
 * Hosts a task screen that swaps a list fragment and a map fragment in one container and leaves
 * menus, queries and item binding to subclasses. The isShowMap flag records which fragment is
 * showing, and back presses, refresh and fillData are routed by it. refreshPageData and
 * loadMorePageData run queryListSubThread in the background and write the results into the shared
 * taskList. Each request stores a fresh refreshKey, so only the newest request may change the
 * list. Counts are fetched separately, and the count callback runs at each stage.
 */
package com.jalleto.android.frame.gw.core.task

import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.gps.GpsLocation
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.databinding.ActivityBaseTaskListBinding
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo
import com.jalleto.android.gw.base.dialog.ShareToMapBottomDialog
import com.jalleto.android.gw.base.map.dict.Dict
import com.jalleto.android.gw.base.map.overlay.SimplePointStyle
import com.jalleto.android.gw.base.map.overlay.SimplePolygonStyle
import com.jalleto.android.gw.base.map.overlay.SimplePolylineStyle
import com.jalleto.android.gw.base.map.overlay.Style
import com.jalleto.android.gw.base.map.tools.Tools
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.gw.base.view.map.UiWidget
import com.jalleto.android.lib.base.fragment.FragmentManager
import java.text.DecimalFormat

/**
 * [T]：任务实体类型，需继承 [TaskInfo]
 * [B]：自定义item对应的viewBinding类型
 */
abstract class BaseTaskActivity<T : TaskInfo, B : ViewBinding> : AppActivity() {

    companion object {
        /**
         * Read from the query part of the launching intent's data URI in onCreate.
         */
        const val INTENT_QUERY_KEY_TAB_MENU = "tabMenu"
        const val ATTR_KEY_DATA = "data"

        /**
         * 地图上覆盖物的名称
         */
        const val OVERLAY_NAME_TASK = "overlay_name_task"

        /**
         * 参数区域key
         */
        const val OTHER_MAP_KEY_REGION = "map_key_region"
    }

    /**
     * Inflated in onCreate, and lateinit, so it must not be touched before onCreate runs.
     */
    private lateinit var binding: ActivityBaseTaskListBinding
    /**
     * Also lateinit. Every method that forwards to a fragment therefore requires onCreate to have
     * run first.
     */
    private lateinit var fragmentManager: FragmentManager

    /**
     * Loaded once in onCreate. When it is null, getDict asks the map fragment instead.
     */
    private var dict: Dict? = null
    var searchContent: String? = null
    /**
     * This is null when the intent has no data URI or the URI has no tabMenu parameter.
     */
    internal var tabMenuCode: String? = null
    /**
     * Set true by locationTask and gotoMap, and false only by goBack. It decides where back,
     * refresh and fillData go.
     */
    private var isShowMap: Boolean = false
    /**
     * Shared result buffer. A refresh replaces its contents and a load-more appends to them, but
     * only when the callback's key still matches refreshKey.
     */
    val taskList = arrayListOf<T>()
    /**
     * Index of the last page loaded. A refresh resets it to 1, and it grows by one only after a
     * successful load-more.
     */
    private var page = 1
    var orderType = OrderType.TIME
    /**
     * getDefaultOrderStatus may replace this in onCreate before any fragment is created.
     */
    var orderStatus = OrderStatus.DESC
    var otherMap = hashMapOf<String, String>()
    /**
     * Formats with at most two decimals and drops trailing zeros. For example, 1.5 prints as "1.5"
     * and 2.0 prints as "2".
     */
    val df2 = DecimalFormat("0.##")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseTaskListBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // This must run after setContentView. The default order is then applied before the
        // fragments are registered, so their first query already sees it.
        dict = MapView.getDict(getString(R.string.core_g_mobile_file_name))
        tabMenuCode = intent.data?.getQueryParameter(INTENT_QUERY_KEY_TAB_MENU)
        getDefaultOrderStatus()?.let { orderStatus = it }
        // Both fragments are registered into the same frameLayout container, and later calls
        // switch between them by class.
        fragmentManager = FragmentManager.createFragmentManager(executeIntent).apply {
            addList(
                listOf<AppFragment>(
                    TaskListFragment<T, B>(),
                    TaskMapFragment<T>()
                ), R.id.frameLayout
            )
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed. The backFromMap hook gets the first chance, and
        // otherwise goBack either returns to the list or closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backFromMap()) goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setRegionAlias(content: String) {
        fragmentManager.getFragment(TaskListFragment::class.java).setRegionAlias(content)
    }

    /**
     * Two-step exit: while the map is showing, back returns to the list. Otherwise the activity
     * finishes with RESULT_OK and hands back its own intent.
     */
    fun goBack() {
        if (isShowMap) {
            isShowMap = false
            fragmentManager.showFragment(TaskListFragment::class.java)
        } else {
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 设置列表右侧抽屉是否锁定
     */
    fun setDrawerRightLock(isLock: Boolean) {
        fragmentManager.getFragment(TaskListFragment::class.java)
            .setDrawerRightLock(isLock)
    }

    /**
     * 打开列表右侧抽屉
     */
    fun openDrawerRight(clazz: Class<*>) {
        fragmentManager.getFragment(TaskListFragment::class.java)
            .openDrawerRight(clazz)
    }

    /**
     * 关闭列表右侧抽屉
     */
    fun closeDrawerRight() {
        fragmentManager.getFragment(TaskListFragment::class.java)
            .closeDrawerRight()
    }

    fun getDict(): Dict? {
        // Prefers the dictionary loaded in onCreate and falls back to the map fragment's
        // dictionary.
        return dict ?: fragmentManager.getFragment(TaskMapFragment::class.java).getDict()
    }

    fun getTools(): Tools? {
        return fragmentManager.getFragment(TaskMapFragment::class.java).getTools()
    }

    /**
     * 获取几何体样式，如果需要自定样式需要重写
     */
    open fun getGeometryStyle(type: Geometry.Type): Style? {
        // Polygons get no fill (type NULL, colour 0) and a solid red outline of width 3.0.
        // Polylines get the same line style, and points get a red circle of size 10.0. Any other
        // geometry type gets null.
        return when (type) {
            Geometry.Type.MULTI_POLYGON, Geometry.Type.POLYGON
            -> SimplePolygonStyle(
                SimplePolygonStyle.Type.NULL,
                0,
                SimplePolylineStyle(SimplePolylineStyle.Type.SOLID, Color.RED, 3.0)
            )

            Geometry.Type.POLYLINE
            -> SimplePolylineStyle(SimplePolylineStyle.Type.SOLID, Color.RED, 3.0)

            Geometry.Type.POINT
            -> SimplePointStyle(SimplePointStyle.Type.CIRCLE, Color.RED, 10.0)

            else -> null
        }
    }

    /**
     * 获取子类自定义的tab菜单
     */
    abstract fun getTabMenuList(): List<MenuInfo>

    val selectTabMenu: MenuInfo? get() {
        // The safe call on getFragment lets this return null instead of failing.
        return fragmentManager.getFragment(TaskListFragment::class.java)?.getSelectTabMenu()
    }

    /**
     * 二级筛选菜单点击执行，通过 callback 返回筛选参数
     */
    abstract fun onSelectClickExecute(
        view: View,
        tab: MenuInfo?,
        menu: SelectMenuInfo?,
        map: HashMap<String, String>,
        callback: (HashMap<String, String>) -> Unit
    )

    /**
     * 获取子类自定义的二级筛选菜单
     */
    abstract fun getSelectMenuList(): List<SelectMenuInfo>

    /**
     * 获取列表右侧菜单
     */
    open fun getRightMenuList(): List<MenuInfo> {
        return listOf()
    }

    /**
     * 获取右侧抽屉中的fragment
     */
    open fun getDrawerRightFragmentList(): List<Fragment> {
        return listOf()
    }

    /**
     * 自定义的地图图点点击事件回调
     */
    internal var customClickOpeCallback: ((Point?, (T) -> Unit) -> Unit)? = null

    /**
     * 设置自定义的地图图点点击事件回调
     */
    fun setCustomClickOpeCallback(opeCallback: ((Point?, (T) -> Unit) -> Unit)?) {
        customClickOpeCallback = opeCallback
    }

    /**
     * 在地图上定位任务
     */
    fun locationTask(info: T, isShowBottom: Boolean) {
        // A task without geometry only shows a toast, and the view stays where it is.
        if (info.getTaskGeometry() == null) {
            ToastUtils.showShortToast(mContext, "无效的坐标信息")
            return
        }
        // The flag is set before the switch, so that back and refresh act on the map from then on.
        isShowMap = true
        fragmentManager.showFragment(TaskMapFragment::class.java,
            Bundle().apply {
                // The map fragment reads this flag, and the task itself is passed alongside the
                // bundle.
                putBoolean("isShowBottom", isShowBottom)
            }, info)
    }

    /**
     * 分享到地图导航
     */
    fun navigationTask(info: T) {
        if (isFinishing) return
        // The centre is computed with the map fragment's tools. A null result aborts with a toast.
        var mapPoint = info.getCenter(
            fragmentManager.getFragment(TaskMapFragment::class.java).getTools(),
        )
        if (mapPoint == null) {
            ToastUtils.showShortToast(mContext, "无效的坐标信息")
            return
        }
        // When a coordinate transform exists, the map point is converted to GPS longitude and
        // latitude. If the conversion returns null, the map point is shared unchanged.
        val coordinateTransform = GpsLocation.getInstance(mContext).coordinateTransform
        if (coordinateTransform != null) {
            coordinateTransform.mapPoint2GpsPoint(mapPoint)?.let { it ->
                mapPoint = Point(
                    it.longitude,
                    it.latitude,
                )
            }
        }
        ShareToMapBottomDialog(
            this, "任务位置",
            mapPoint
        ).showBottom()
    }

    /**
     * 直接显示地图
     */
    fun gotoMap() {
        // Opens the map with an empty bundle and no task to focus on.
        isShowMap = true
        fragmentManager.showFragment(TaskMapFragment::class.java, Bundle(), null)
    }

    /**
     * 刷新（分别刷新列表还是地图）
     */
    fun refresh() {
        // Only the visible fragment reloads, as chosen by isShowMap.
        if (isShowMap) {
            fragmentManager.getFragment(TaskMapFragment::class.java)
                .refreshData()
        } else {
            fragmentManager.getFragment(TaskListFragment::class.java).refreshData()
        }
    }

    fun fillData() {
        // Filling is skipped while the map is showing.
        if (!isShowMap) {
            fragmentManager.getFragment(TaskListFragment::class.java).fillData()
        }
    }

    /**
     * Empty hook for subclasses.
     */
    open fun refreshTabCount() {

    }

    fun clearSelectMarker() {
        // Clears the map selection and then empties the bottom panel by passing null.
        fragmentManager.getFragment(TaskMapFragment::class.java).unselectMarker()
        fragmentManager.getFragment(TaskMapFragment::class.java)
            .initBottomInclude(null)
    }

    /**
     * Token of the latest list request. Both refresh and load-more overwrite it, so a result that
     * arrives after a newer request started is ignored. For example, if refresh A is followed by
     * load-more B, A's success is dropped.
     */
    private var refreshKey: String? = null
    fun refreshPageData(
        menu: MenuInfo?,
        callback: (Boolean) -> Unit,
        countCallback: () -> Unit
    ) {

        val user = UserConfig.user
        // Without a logged-in user nothing is queried, and the caller is told the load failed.
        if (user == null) {
            ToastUtils.showShortToast(
                mContext, "用户登录信息失效，请重新登录!"
            )
            callback(false)
            return
        }
        val uuid = AppUtils.getUUid()
        refreshKey = uuid
        // The list is reset before the query starts, so it is empty until results arrive.
        page = 1
        taskList.clear()
        refreshCountInfo(user, menu, countCallback)
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, List<T>>() {
                override fun doInBackground(vararg params: Void?): List<T> {
                    // Requests page 1, with pageCount equal to page, which was just set to 1.
                    return queryListSubThread(
                        user,
                        menu,
                        searchContent,
                        orderType,
                        orderStatus,
                        otherMap,
                        1,
                        page
                    )
                }
            }, {
                // Only the newest request replaces the list and reports success.
                if (refreshKey == uuid) {
                    taskList.clear()
                    taskList.addAll(it)
                    countCallback()
                    callback(true)
                }
            }, {
                ToastUtils.showShortToast(mContext, it.message)
                it.printStackTrace()
                countCallback()
                callback(false)
            }
        )
    }

    fun loadMorePageData(
        menu: MenuInfo?,
        callback: (Boolean) -> Unit,
        countCallback: () -> Unit
    ) {

        val user = UserConfig.user
        if (user == null) {
            ToastUtils.showShortToast(
                mContext, "用户登录信息失效，请重新登录!"
            )
            callback(false)
            return
        }
        // Taking a new key here also invalidates any refresh still running.
        val uuid = AppUtils.getUUid()
        refreshKey = uuid
        refreshCountInfo(user, menu, countCallback)
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, List<T>>() {
                override fun doInBackground(vararg params: Void?): List<T> {
                    // Asks for the next page with pageCount 1. Because page only advances on
                    // success, a failed load retries the same page. For example, if page is 2,
                    // this requests 3 and page becomes 3 afterwards.
                    return queryListSubThread(
                        user,
                        menu,
                        searchContent,
                        orderType,
                        orderStatus,
                        otherMap,
                        page + 1,
                        1
                    )
                }
            }, {
                if (refreshKey == uuid) {
                    page++
                    taskList.addAll(it)
                    countCallback()
                    callback(true)
                }
            }, {
                ToastUtils.showShortToast(mContext, it.message)
                it.printStackTrace()
                countCallback()
                callback(false)
            }
        )
    }

    /**
     * The callback runs at once and again after the count query succeeds. Together with the list
     * callback, it therefore fires up to three times per load. Count failures are only printed.
     */
    private fun refreshCountInfo(
        user: UserInfo,
        menu: MenuInfo?,
        callback: () -> Unit
    ) {
        callback()
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
                override fun doInBackground(vararg params: Void?) {
                    return queryCountSubThread(
                        user,
                        menu,
                        searchContent,
                        otherMap
                    )
                }
            }, {
                callback()
            }, {
                it.printStackTrace()
            }
        )
    }

    /**
     * Runs on a worker thread and returns nothing, so the following callback receives no value.
     */
    abstract fun queryCountSubThread(
        user: UserInfo,
        menu: MenuInfo?,
        searchContent: String?,
        customMap: Map<String, String>
    )

    /**
     * 子线程方法，不执行UI
     */
    abstract fun queryListSubThread(
        user: UserInfo,
        menu: MenuInfo?,
        searchContent: String?,
        orderType: OrderType,
        orderStatus: OrderStatus,
        customMap: Map<String, String>,
        page: Int,
        pageCount: Int
    ): List<T>

    /**
     * [info]实体信息
     * [isShowBottom] 判断是否显示底部中TaskInfo的操作条
     */
    abstract fun onCustomDataFill(binding: B, info: T, isShowBottom: Boolean = true)

    fun measureAndShowDistance(tvShow: TextView, info: T, gpsPoint: Location?) {
        // Tagging the view with the task lets the result be dropped if the view has been rebound
        // to another task before the distance arrives.
        tvShow.tag = info
        ThreadRunUtils.doInThread(
            object : ThreadRunUtils.DoInBackground<Void, Void, String>() {
                override fun doInBackground(vararg params: Void?): String {
                    // gpsPoint is only checked for null. The distance itself is measured from
                    // GpsLocation's map point to the task's geometry.
                    if (info.getGeometryList().isEmpty() || gpsPoint == null) return "距您："
                    val point = GpsLocation.getInstance(mContext).mapPoint ?: return "距您："
                    val geometry = info.getTaskGeometry() ?: return "距您："
                    return getTools()?.distanceWithCenter(
                        point,
                        geometry
                    )?.let {
                        // Values above 1000 are shown in kilometres: 1534 becomes "1.53 公里", while
                        // 850.256 becomes "850.26 米". When no distance is available, only the
                        // prefix "距您：" is shown.
                        if (it > 1000) {
                            "距您：${df2.format(it / 1000)} 公里"
                        } else {
                            "距您：${df2.format(it)} 米"
                        }
                    } ?: "距您："
                }
            }, {
                if (tvShow.tag == info) {
                    tvShow.text = Html.fromHtml(it)
                }
            }, {
                it.printStackTrace()
            }
        )
    }

    fun initUploaderRecyclerView(recyclerView: RecyclerView?) {
        if (recyclerView == null) return
        // Lays the uploads out in a four-column grid with vertical scrolling turned off, so the
        // grid sizes itself inside its scrolling parent. A null view is ignored.
        recyclerView.layoutManager = object : GridLayoutManager(
            mContext,
            4
        ) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.isNestedScrollingEnabled = false
    }

    fun refreshBottomView() {
        fragmentManager.getFragment(TaskListFragment::class.java)?.refreshBottomView()
    }

    /**
     * 返回需要增加在地图上的控件
     */
    open fun getCustomMapWidget(mapView: MapView): List<UiWidget> {
        return listOf()
    }

    /**
     * 自定义区域选择回调
     */
    open fun getCustomRegionSelectCallback(): ((View, String?, (String?) -> Unit) -> Unit)? {
        return null
    }

    /**
     * Subclass hook, separate from the private isShowMap flag. Its default is true.
     */
    open fun isShowMap(): Boolean {
        return true
    }

    open fun getPageTitle(): String? {
        return null
    }

    open fun isShowListSearch(selectTabMenu: MenuInfo?): Boolean {
        return true
    }

    open fun getSearchHintText(): String? {
        return null
    }

    /**
     * 判断列表页是否显示地图入口按钮
     */
    open fun isListShowMap(): Boolean {
        return true
    }

    /**
     * 判断切换tab时是否需要刷新二级筛选菜单
     */
    open fun isRefreshSelectMenu(): Boolean {
        return false
    }

    /**
     * Read once in onCreate. Null keeps OrderStatus.DESC.
     */
    open fun getDefaultOrderStatus(): OrderStatus? {
        return null
    }

    /**
     * 获取列表底部布局
     */
    open fun getListBottomView(): ViewBinding? {
        return null
    }

    /**
     * @return true 消耗事件，不执行框架逻辑
     */
    open fun backFromMap(): Boolean {
        return false
    }

    /**
     * 获取列表提示的数量文本
     */
    open fun getHintCountText(menu: MenuInfo?): CharSequence? {
        // The default is an empty text, not null.
        return ""
    }

    open fun menuTabChanged(menu: MenuInfo?) {
    }

    /**
     * 获取自定义item的viewBinding
     */
    abstract fun getCustomDataBinding(): B

    open fun isShowMapSearch(): Boolean {
        return false
    }

}
