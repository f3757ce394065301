/*
 * Hosts a map screen and routes menu taps into actions and page stacks. onCreate loads four
 * configuration readers from asset files, or the query file from SD-card config when one is found.
 * It then inflates the layout, optionally adds a subclass map fragment, and builds the top bar and
 * bottom menu. A bottom-menu click looks up its action name in actionReader and runs the resulting
 * BaseAction through executeIntent. Pages opened by actions live as FragmentStackManager objects
 * on a stack: creating one pauses the previous top, goBack pops and resumes, and stackActions
 * remembers which action owns each page. After the first map load the activity joins EventBus, so
 * a WiFi event can switch an offline map to online once.
 */
package com.jalleto.android.frame.phone.base.map

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.esri.arcgisruntime.geometry.Point
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.FragmentUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.ScreenUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.singleton.DoubleClickUtils
import com.jalleto.android.core.base.util.stack.ArrayListStack
import com.jalleto.android.core.easybean.Callback
import com.jalleto.android.core.easybean.EasyApplicationContext
import com.jalleto.android.core.gspring.ApplicationContext
import com.jalleto.android.core.service.DaemonUtils
import com.jalleto.android.frame.phone.base.AppApplication
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.AppServiceActivity
import com.jalleto.android.frame.phone.base.BaseRequestOld
import com.jalleto.android.frame.phone.base.FragmentInfo
import com.jalleto.android.frame.phone.base.FragmentStackManager
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.map.layer.MapLayerMode
import com.jalleto.android.frame.phone.base.map.search.MapSearchFragment
import com.jalleto.android.frame.phone.base.service.GpsLocationService
import com.jalleto.android.frame.phone.base.system.AssetsDecodeUtils
import com.jalleto.android.frame.phone.base.utils.GMobileConfigUtils
import com.jalleto.android.frame.phone.base.utils.NetWorkStatus
import com.jalleto.android.frame.phone.base.view.TopLayout
import com.jalleto.android.frame.phone.base.view.TopMenuInfo
import com.jalleto.android.lib.base.ViewManager4Selector
import com.jalleto.android.lib.base.action.ActionIntent
import com.jalleto.android.lib.base.action.BaseAction
import com.jalleto.android.lib.base.action.DisposableAction
import com.jalleto.android.lib.esri.GMapView
import com.jalleto.android.lib.esri.IGMapQuery
import com.jalleto.android.lib.widget.view.drawer.MultipleOrientationSlidingDrawer

import com.jalleto.android.frame.phone.base.databinding.ActivityBaseMapBinding

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 地图基类Activity
 */
abstract class BaseMapActivity : AppServiceActivity() {

    companion object {
        // 底部菜单属性名称
        const val NAME_BOTTOM_MENU = "bottomMenu"
        // 数据源图层列表属性名称
        const val NAME_QUERY_LIST = "queryList"

        // 菜单配置文件(assets中)
        const val ASSETS_FILE_MAP_MENU = "jalleto/map/menu_beans.xml"
        // 动作配置文件(assets中)
        const val ASSETS_FILE_MAP_ACTION = "jalleto/map/action_beans.xml"
        // 查询配置文件(assets中)
        const val ASSETS_FILE_MAP_QUERY = "jalleto/map/query_beans.xml"
        // 搜索配置文件(assets中)
        const val ASSETS_FILE_MAP_SEARCH = "jalleto/map/search_beans.xml"

        /**
         * Used as the log tag when loading the bottom menu fails.
         */
        var TAG = BaseMapActivity::class.java.simpleName
    }

    /**
     * All four readers are assigned at the start of onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var menuReader: EasyApplicationContext
    lateinit var actionReader: ApplicationContext
    lateinit var searchReader: EasyApplicationContext
    lateinit var queryReader: EasyApplicationContext
    /**
     * The top entry is the page currently shown; an empty stack means only the map is visible,
     * with the search box or title in the top bar.
     */
    private val stack = ArrayListStack<FragmentStackManager>()
    // 各页面栈所属的动作(getAction)
    private val stackActions = LinkedHashMap<FragmentStackManager, DisposableAction>()
    /**
     * When false and the screen is not portrait, refreshTopBackground hides the top bar; goBack
     * sets it back to true once the stack empties.
     */
    private var isHorizontalDisplayTitle = true
    // 上个下面滑动条的高度(备份用)
    private var prevBottomHeight = -1
    // 是否已经切换过模式(离线->在线)
    private var hasChangeMode = false
    /**
     * Keeps onMapLoaded from registering with EventBus more than once when several maps load.
     */
    protected var hasRegister = false
    private lateinit var binding: ActivityBaseMapBinding
    // RESUME menu items of the bottom bar and of MapFragment's tool bars: one selected at a time
    val radioViewManager = ViewManager4Selector()
    /**
     * Both getters read binding, so they work only after onCreate has assigned it.
     */
    private val imgHandler get() = binding.imgHandler
    private val viewImmersion get() = binding.viewImmersion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 读取assets中的配置文件
        val mapConfig = getMapConfig()
        // Menu and action paths come from getMapConfig, so subclasses can change them; the search
        // and query files use the fixed constants.
        menuReader = EasyApplicationContext.getStorageApplicationContext(AssetsDecodeUtils.decodeToCacheFile(mapConfig.getMapMenuAssetsPath()))
        actionReader = ApplicationContext.getStorageApplicationContext(AssetsDecodeUtils.decodeToCacheFile(mapConfig.getMapActionAssetsPath()))
        searchReader = EasyApplicationContext.getStorageApplicationContext(AssetsDecodeUtils.decodeToCacheFile(ASSETS_FILE_MAP_SEARCH))
        // A non-null SD-card config file wins over the asset copy of the query configuration.
        val sdCardFile = (application as AppApplication).getSdCardConfig(ASSETS_FILE_MAP_QUERY)
        queryReader = if (sdCardFile == null) {
            EasyApplicationContext.getStorageApplicationContext(AssetsDecodeUtils.decodeToCacheFile(ASSETS_FILE_MAP_QUERY))
        } else {
            EasyApplicationContext.getStorageApplicationContext(sdCardFile)
        }

        // 加载布局
        binding = ActivityBaseMapBinding.inflate(layoutInflater)
        // binding must be set before anything below runs, since topLayout, layoutBottom and
        // slidingDrawer all read through it.
        setContentView(binding.root)

        // 加载上级地图(默认不实现,即使用基类的地图)
        val upperMapFragment = getUpperMapFragment()
        // The default getUpperMapFragment returns null, so nothing is added and the map from the
        // layout is kept.
        if (upperMapFragment != null) {
            FragmentUtils.addFragment(supportFragmentManager, upperMapFragment, R.id.frameLayout)
        }

        // 初始化TopLayout
        initTopLayout()
        // 初始化底部菜单
        if (getMapConfig().isShowBottomMenu) {
            // The bottom bar is built inside the callback, and afterBottomInit runs only after it.
            // A null list is treated as empty, so the hook still runs. On error only a log line is
            // written: the bar gets no items and the hook is not called.
            menuReader.getList(NAME_BOTTOM_MENU, MenuInfo::class.java, object : Callback<MutableList<MenuInfo>> {
                override fun result(menuList: MutableList<MenuInfo>?) {
                    initBottomLayout(menuList ?: ArrayList())
                    afterBottomInit()
                }

                override fun error(throwException: Exception) {
                    LogUtils.d(TAG, "", throwException)
                }
            })
        }
        // The handle image switches between the sliding-up and sliding-down selectors to match the
        // drawer's closed or open state.
        slidingDrawer.setOnDrawerCloseListener {
            imgHandler.setImageResource(R.drawable.selector_base_map_sliding_up)
        }
        slidingDrawer.setOnDrawerOpenListener {
            imgHandler.setImageResource(R.drawable.selector_base_map_sliding_down)
        }
        //启动定位服务
        DaemonUtils.startService(mContext, GpsLocationService::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * These four views are open so a subclass can supply others; all code in this class reaches
     * them only through these getters.
     */
    open val frameSliding: FrameLayout
        get() = binding.frameSliding

    open val topLayout: TopLayout
        get() = binding.topLayout

    open val layoutBottom: LinearLayout
        get() = binding.layoutBottom

    open val slidingDrawer: MultipleOrientationSlidingDrawer
        get() = binding.slidingDrawer

    /** 网络状态变化广播接收 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetStickyEvent(netWorkStatus: NetWorkStatus) {
        // All four conditions must hold: online, status exactly "NETWORK_WIFI", layer mode not
        // already online, and no earlier switch. hasChangeMode is set right after the copy starts
        // rather than in its callback, so a second event during the copy does not start another
        // one.
        if (netWorkStatus.isOnline && "NETWORK_WIFI" == netWorkStatus.networkStatus && !MapLayerMode.isOnlineMode(mContext) && !hasChangeMode) {  // WiFi
            ToastUtils.showShortToast(mContext, "监测到WIFI环境，切换到在线地图模式")
            // The layer mode, query type and database swap happen only inside the callback, after
            // copyOnlineMap has finished its work.
            GMobileConfigUtils.copyOnlineMap {
                MapLayerMode.setLayerMode(mContext, "MAP_MODE_ONLINE")
                gMapView!!.gmapQuery.queryType = IGMapQuery.Type.ONLINE
                gMapView!!.replace("GMobile.db")
            }
            hasChangeMode = true
        }
    }

    /**
     * goBack returns false only when the page stack is empty, so back closes pages first and exits
     * only from the bare map. The key is always reported as handled, so the default back behaviour
     * never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (!goBack(null, null)) {// 是否是第一层栈
                    exit()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation changes whether the top bar is shown, so the top area is recomputed on each
        // configuration change.
        refreshTopBackground()
    }

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        // Sizes the immersion strip to the status-bar height; the cast requires its parent to be a
        // RelativeLayout.
        val params = viewImmersion.layoutParams as RelativeLayout.LayoutParams
        params.height = barHeight
        viewImmersion.layoutParams = params
    }

    /**
     * Hook run at the end of every refreshTopBackground, in both the shown and hidden branches.
     */
    open fun refreshTopFinish() {}

    /**
     * 设置是否是横向显示TitleLayout
     */
    fun setIsHorizontalDisplayTitle(isHorizontalDisplayTitle: Boolean) {
        // Only stores the flag; it takes effect on the next refreshTopBackground.
        this.isHorizontalDisplayTitle = isHorizontalDisplayTitle
    }

    /**
     * 初始化TopLayout
     */
    private fun initTopLayout() {
        // Runs at creation, from each FragmentStackManager's callback, and when the stack empties.
        // The back button calls exit, so the double-click rule applies to it as well.
        val mapConfig = getMapConfig()
        if (mapConfig.isShowTopLeftBack) {
            topLayout.setLeftMenu(TopMenuInfo(R.drawable.selector_base_top_back) {
                exit()
            })
        } else {
            topLayout.setLeftMenu(null)
        }
        // With no title configured, a search fragment fills the centre of the top bar; otherwise
        // the plain title is shown.
        if (TextUtils.isEmpty(mapConfig.titleContent)) {
            topLayout.setCenterFragment(supportFragmentManager, MapSearchFragment.newInstance(null))
        } else {
            topLayout.title = mapConfig.titleContent
        }
        refreshTopBackground()
    }

    /**
     * 初始化底部菜单
     */
    private fun initBottomLayout(menuList: List<MenuInfo>) {
        // Clearing first keeps a repeated call from adding items twice.
        layoutBottom.removeAllViews()
        menuList.forEach { menuInfo ->
            val itemView = getBottomMenuView(menuInfo)
            // Width 0 with weight 1 splits the bar evenly: with 4 items, each gets a quarter of
            // the width.
            layoutBottom.addView(itemView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f))
            // Only RESUME items join the single-selection group; other types never show a selected
            // state.
            if (menuInfo.type == MenuType.RESUME) {
                radioViewManager.addView(itemView)
            }
            // The tag carries the MenuInfo that clickListener reads back.
            itemView.tag = menuInfo
            itemView.setOnClickListener(clickListener)
        }
    }

    /**
     * item点击事件监听
     */
    private val clickListener = View.OnClickListener { view ->
        val menuInfo = view.tag as MenuInfo
        // selectOrCancel toggles the view, so the selected state is read afterwards. Tapping an
        // unselected RESUME item runs its action. Tapping it again deselects it and cancels the
        // current intent. Non-RESUME items run their action on every tap.
        if (menuInfo.type == MenuType.RESUME) {
            radioViewManager.selectOrCancel(view)
            if (view.isSelected) {
                executeAction(menuInfo.action, view)
            } else {
                cancelCurrentIntent()
            }
        } else {
            executeAction(menuInfo.action, view)
        }
    }

    /**
     * 获取底部菜单视图
     */
    private fun getBottomMenuView(menuInfo: MenuInfo): View {
        // Inflating with a null parent leaves the layout params to addView in initBottomLayout.
        // The icon is found by its name in mipmap.
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_base_map_menu_bottom, null, false)
        val imgShow = itemView.findViewById<View>(R.id.imgShow) as ImageView
        imgShow.setImageResource(AppUtils.getResourcesIdByName(mContext, menuInfo.res, "mipmap"))
        val tvShow = itemView.findViewById<View>(R.id.tvShow) as TextView
        tvShow.text = menuInfo.alias
        return itemView
    }

    /**
     * 退出系统
     */
    private fun exit() {
        // exitMapSystem runs when double-click-back is off or DoubleClickUtils reports a double
        // click; otherwise the call returns doing nothing.
        if (getMapConfig().isDoubleClickBack && !DoubleClickUtils.getInstance(mContext).isDoubleClick) {

        } else {
            exitMapSystem()
        }
    }

    @Suppress("WeakerAccess")
    fun setBottomLayoutVisible(visible: Boolean) {
        // Shorthand that never moves the map fragment's associated views.
        setBottomLayoutVisible(visible, false)
    }

    /**
     * 设置底部滑动条显示或隐藏
     * @param visible
     */
    @Suppress("WeakerAccess")
    fun setBottomLayoutVisible(visible: Boolean, isMoveAssociatedView: Boolean) {
        // Hiding sets the height to 0 and saves the old height only the first time, while
        // prevBottomHeight is still -1. Showing restores the saved height, or the dip_64 dimension
        // if the bar was never hidden. Example: height 150, hide → saved 150, height 0; show →
        // 150.
        val params = layoutBottom.layoutParams as RelativeLayout.LayoutParams
        if (visible) {
            params.height = if (prevBottomHeight == -1) mContext.resources.getDimension(R.dimen.dip_64).toInt() else prevBottomHeight
        } else {
            if (prevBottomHeight == -1) {
                prevBottomHeight = params.height
            }
            params.height = 0
        }
        layoutBottom.layoutParams = params
        // Skipped when fragmentMap holds no MapFragment; otherwise the fragment gets the
        // visibility and the saved height.
        if (isMoveAssociatedView) {
            val mapFragment = mapFragment
            if (mapFragment != null) {
                mapFragment.setAssociatedViewMove(visible, prevBottomHeight)
            }
        }
    }

    /**
     * 设置TopLayout右边的菜单(不包含额外添加的菜单)
     */
    fun setRightMenu(rightMenuList: List<TopMenuInfo>) {
        topLayout.setRightMenu(rightMenuList)
    }

    /**
     * 刷新顶部背景
     */
    fun refreshTopBackground() {
        // The top bar is shown if the horizontal flag is set or the screen is portrait. When
        // refreshBackground returns true, the status bar gets dark icons over a transparent strip.
        // Otherwise the strip takes the theme colour looked up by the name colorPrimary.
        if (isHorizontalDisplayTitle || ScreenUtils.isPortrait(mContext)) {
            topLayout.visibility = View.VISIBLE
            var backgroundColor = Color.TRANSPARENT
            if (topLayout.refreshBackground()) {// 状态栏使用深色图标
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {// 状态栏背景使用主题色
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                backgroundColor = mContext.resources.getColor(AppUtils.getResourcesIdByName(mContext, "colorPrimary", "color"))
            }
            viewImmersion.setBackgroundColor(backgroundColor)
        } else {
            // Landscape with the flag cleared: the strip goes transparent and the top bar is
            // hidden, after refreshBackground has still run.
            viewImmersion.setBackgroundColor(Color.TRANSPARENT)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            topLayout.refreshBackground()
            topLayout.visibility = View.GONE
        }
        refreshTopFinish()
    }

    /**
     * Hook called once the bottom menu list has been delivered and laid out.
     */
    open fun afterBottomInit() {}

    /** 获取上级地图对象(eg:如果继承与SubwayMapActivity,并且SubwayMapActivity有自定义的Fragment(且继承与MapFragment),则返回具体类型对象) 默认不实现,即使用基类的地图对象 */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun getUpperMapFragment(): AppFragment? {
        // Overriding this puts a subclass map fragment into R.id.frameLayout during onCreate.
        return null
    }

    /** 当前的MapFragment(如果有多层,则取最上层的) */
    @Suppress("MemberVisibilityCanBePrivate")
    val mapFragment: MapFragment? get() {
        // Only a MapFragment held in R.id.fragmentMap counts; anything else gives null, and
        // gMapView is then null as well.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentMap)
        return if (fragment is MapFragment) {
            fragment
        } else {
            null
        }
    }

    /** 当前的mapView(如果有多个mapView,则取最上层的) */
    val gMapView: GMapView? get() {
        return mapFragment?.mapView
    }

    /**
     * 执行具体的动作
     * @param action
     * @param trigger
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected fun executeAction(action: String?, trigger: View?) {
        // A null or empty action name only shows the "developing" toast and executes nothing.
        if (TextUtils.isEmpty(action)) {
            ToastUtils.showShortToast(mContext, R.string.base_toast_developing)
            return
        }
        // The action name is used as a bean id in actionReader. triggerView lets the action know
        // which view started it.
        val actionBean = actionReader.getBean(action, BaseAction::class.java)
        actionBean.triggerView = trigger
        executeIntent(ActionIntent(actionBean, null, null))
    }

    /**
     * 创建FragmentStackManager
     * @param fragmentInfoList
     * @param event
     * @param defaultTag
     * @return
     */
    fun createFragmentStackManager(fragmentInfoList: List<FragmentInfo>, event: Any?, defaultTag: Bundle?): FragmentStackManager {
        // Both public shorthands target R.id.frameFull and show the back key on the first page.
        return createFragmentStackManager(R.id.frameFull, fragmentInfoList, true, null, event, defaultTag)
    }

    /**
     * 创建FragmentStackManager
     * @param fragmentInfoList
     * @param handlerAction
     * @return
     */
    fun createFragmentStackManager(fragmentInfoList: List<FragmentInfo>, handlerAction: DisposableAction?): FragmentStackManager {
        return createFragmentStackManager(R.id.frameFull, fragmentInfoList, true, handlerAction)
    }

    /**
     * 创建FragmentStackManager
     * @param frameId
     * @param fragmentInfoList
     * @param goBackShow
     * @param handlerAction
     * @return
     */
    fun createFragmentStackManager(frameId: Int, fragmentInfoList: List<FragmentInfo>, goBackShow: Boolean, handlerAction: DisposableAction?): FragmentStackManager {
        return createFragmentStackManager(frameId, fragmentInfoList, goBackShow, handlerAction, null, null)
    }

    /**
     * 创建FragmentStackManager
     * @param frameId
     * @param fragmentInfoList
     * @param goBackShow           第一个Fragment是否显示返回键
     * @param handlerAction
     * @param event
     * @param defaultTag
     * @return
     */
    private fun createFragmentStackManager(frameId: Int, fragmentInfoList: List<FragmentInfo>, goBackShow: Boolean, handlerAction: DisposableAction?, event: Any?, defaultTag: Bundle?): FragmentStackManager {
        // Pausing the old top before pushing leaves only the new page active.
        if (!stack.isEmpty()) {
            stack.peek().onPause()
        }
        val fragmentManager = com.jalleto.android.lib.base.fragment.FragmentManager.createFragmentManager(this)
        // The manager shares topLayout and radioViewManager with this activity and calls
        // initTopLayout back through the final lambda.
        val fragmentStackManager = FragmentStackManager(fragmentManager, frameId, fragmentInfoList, topLayout, goBackShow, handlerAction, radioViewManager, {
            initTopLayout()
        });
        // The push happens before onCreate, so a goBack fired from the onCreate callback already
        // finds this manager on top.
        stack.push(fragmentStackManager)
        // Managers created without an action are left out of stackActions, so getAction never
        // returns them.
        if (handlerAction != null) stackActions[fragmentStackManager] = handlerAction
        fragmentStackManager.onCreate(event, defaultTag, {
            goBack(null, null)
        })
        return fragmentStackManager
    }

    /**
     * 销毁FragmentStackManager
     * @param fragmentStackManager
     */
    fun destroyFragmentStackManager(fragmentStackManager: FragmentStackManager) {
        // Removes the manager from any stack position, not only the top, then resumes whatever is
        // on top.
        stack.remove(fragmentStackManager)
        stackActions.remove(fragmentStackManager)
        fragmentStackManager.onDestroy()
        if (!stack.isEmpty()) {
            stack.peek().onResume(null, null, {
                goBack(null, null)
            })
        } else {
            // With no pages left, the top bar returns to the map state: search fragment or title,
            // an empty right menu, and initTopLayout.
            val mapConfig = getMapConfig()
            if (TextUtils.isEmpty(mapConfig.titleContent)) {
                topLayout.setCenterFragment(supportFragmentManager, MapSearchFragment.newInstance(null))
            } else {
                topLayout.setCenterFragment(supportFragmentManager, null)
                topLayout.title = mapConfig.titleContent
            }
            topLayout.setRightMenu(ArrayList())
            initTopLayout()
        }
    }

    /**
     * 返回上一页
     * @param event
     * @param defaultTag
     * @return true:只要有返回不用退出系统
     */
    fun goBack(event: Any?, defaultTag: Bundle?): Boolean {
        // Each path through the loop body either returns or leaves the stack empty, so the body
        // runs once. Example with pages [A, B]: B cannot step back internally, so it is popped and
        // destroyed, A is resumed, and the result is true. With [A] alone, A is popped, the top
        // bar is reset, and the result is true. The next back press finds the stack empty and
        // returns false.
        if (stack.isEmpty()) {
            return false
        } else {
            while (!stack.isEmpty()) {
                val fragmentStackManager = stack.peek()
                // 如果goBack为true,说明fragmentStackManager内部已经处理好回退,可以不用回退到上个FragmentManager了
                if (fragmentStackManager.goBack(event, defaultTag)) {
                    return true
                } else if (!stack.isEmpty() && stack.peek() == fragmentStackManager) {
                    stackActions.remove(stack.pop())
                    fragmentStackManager.onDestroy()
                }
                if (!stack.isEmpty()) {
                    stack.peek().onResume(event, defaultTag, {
                        goBack(null, null)
                    })
                    return true
                }
            }
            // Reached only once the last page is gone: the horizontal flag is restored, and a
            // fresh search fragment receives defaultTag.
            isHorizontalDisplayTitle = true
            initTopLayout()
            topLayout.setCenterFragment(supportFragmentManager, MapSearchFragment.newInstance(defaultTag))
            refreshTopBackground()
            topLayout.setRightMenu(ArrayList())
            return true
        }
    }

    /**
     * 前往下一页
     * @param gotoFragmentInfo
     * @param event
     * @param defaultTag
     */
    fun goNext(gotoFragmentInfo: Class<*>, event: Any?, defaultTag: Bundle?) {
        // Needs at least one page on the stack; navigation happens inside the top manager.
        stack.peek().goNext(gotoFragmentInfo, event, defaultTag)
    }

    /**
     * 在当前页刷新一个新页
     * @param refreshFragmentInfo
     * @param event
     * @param defaultTag
     */
    fun refresh(refreshFragmentInfo: Class<*>, event: Any?, defaultTag: Bundle?) {
        // Like goNext, it needs a page on the stack and replaces the page inside the top manager.
        stack.peek().refresh(refreshFragmentInfo, event, defaultTag)
    }

    /** 页面栈中最上层的指定类型动作，没有时为null */
    fun <T> getAction(cls: Class<T>): T? = stackActions.values.lastOrNull { cls.isInstance(it) }?.let { cls.cast(it) }

    /**
     * 滑动抽屉是否打开
     * @return
     */
    fun isSlidingDrawerOpened(): Boolean {
        return slidingDrawer.isOpened
    }

    /**
     * 打开滑动抽屉
     */
    fun openSlidingDrawer() {
        // The state check keeps open and close from being called on a drawer that is already in
        // that state.
        if (!isSlidingDrawerOpened()) {
            slidingDrawer.open()
        }
    }

    /**
     * 关闭滑动抽屉
     */
    fun closeSlidingDrawer() {
        if (isSlidingDrawerOpened()) {
            slidingDrawer.close()
        }
    }

    /**
     * 居中到指定位置
     * @param point     某个点坐标
     * @return
     */
    open fun centerAt(point: Point) {
    }

    /**
     * 获取地图的相关配置信息
     * @return
     */
    open fun getMapConfig(): MapConfig {
        // The default builds a new MapConfig on every call; subclasses override it to change the
        // paths, title, back button and bottom-menu settings read throughout this class.
        return MapConfig()
    }

    /**
     * 退出地图系统
     */
    open fun exitMapSystem() {
        // The default exit just finishes the activity; subclasses can override it.
        finish()
    }

    open fun onMapLoaded(mapView: GMapView) {
        // Registering only here means network events, which use gMapView, start arriving only
        // after a map has loaded.
        if (!hasRegister) {
            EventBus.getDefault().register(this)
            hasRegister = true
        }
        mapView.gmapQuery.addReplaceConfig("172.20.2.83:6080", BaseRequestOld.getServerConfig("gmap").getUrl("")?.substringAfter("://"))
        mapView.mapConfigManager.allLayerTreeList.forEach { layerTree ->
            if (layerTree.treeNodeName == "供水") {
                // 获得'供水'节点id
                val layerTreeId = layerTree.treeNodeId
            }
        }
    }
}
