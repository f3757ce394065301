/*
 * Hosts the main map screen inside a BaseMapActivity: it creates the GMapView, sets its query mode
 * and maximum scale, and builds the left and right toolbars from the activity's menu
 * configuration. Each toolbar button keeps its MenuInfo as its view tag. A click looks up that
 * info's action name through the activity's action reader and runs it as an ActionIntent, while
 * RESUME-type buttons toggle through the activity's radio view manager. A touch on the map
 * switches off automatic GPS following, and centre changes are passed on to the activity. The
 * public drawing methods put patrol and discharge graphics into named overlays, which are created
 * on first use and addressed by list index.
 */
package com.jalleto.android.frame.phone.base.map

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.easybean.Callback
import com.jalleto.android.core.esri.callback.OnMapCenterChangedListener
import com.jalleto.android.core.esri.callback.OnMapTouchListener
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.BaseRequestOld
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.map.layer.MapLayerMode
import com.jalleto.android.lib.base.action.ActionIntent
import com.jalleto.android.lib.base.action.BaseAction
import com.jalleto.android.lib.esri.GMapView
import com.jalleto.android.lib.esri.IGMapQuery
import com.jalleto.android.frame.phone.base.databinding.FragmentBaseMapBinding
import java.util.ArrayList
import java.util.concurrent.ExecutionException

class MapFragment : AppFragment(), OnMapTouchListener, OnMapCenterChangedListener {
    companion object {
        /**
         * Log tag used when loading a toolbar menu fails.
         */
        val TAG: String = "MapFragment"

        /**地图中已巡查图层*/
        const val LAYER_PATROL_GEO = "LAYER_PATROL_GEO"
        /**地图中巡查标注靶点标注图层*/
        const val LAYER_PATROL_SIGN = "LAYER_PATROL_SIGN"
        /**地图中巡查标志连接线标注图层*/
        const val LAYER_PATROL_SIGN_LINE = "LAYER_PATROL_SIGN_LINE"
        /**地图中排口标注图层*/
        const val LAYER_XHS_DISCHARGE = "LAYER_XHS_DISCHARGE"
        const val LAYER_LEAK_LAYER = "LAYER_LEAK_LAYER"

        /**地图左侧菜单配置名称*/
        const val NAME_LEFT_MENU = "leftMenu"
        /**地图右侧菜单配置名称*/
        const val NAME_RIGHT_MENU = "rightMenu"
    }

    /**GPS View，内部使用*/
    private var gpsView: View? = null

    /**基础地图左下角控件初始高度*/
    private var prevLeftBottomHeight: Int = -1

    /**比例尺初始高度*/
    private var prevScaleBottomHeight: Int = -1

    /**
     * One listener is shared by every toolbar button. It reads the MenuInfo from the clicked
     * view's tag, so initToolLayout sets the tag before it attaches this listener.
     */
    private val clickListener = View.OnClickListener { v ->
        onMenuItemClick(v)
    }
    /**
     * Caches picture marker symbols by drawable resource id, so each bitmap is decoded and turned
     * into a symbol only once per fragment instance.
     */
    private val markerSymbolArray = SparseArray<PictureMarkerSymbol>()
    /**
     * Assigned in onCreateView; layoutLeft, layoutRight and mapView all read through it, so using
     * them before that point throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentBaseMapBinding
    private val layoutLeft get() = binding.layoutLeft
    private val layoutRight get() = binding.layoutRight
    /**
     * Casts the host activity without a check. It is only reached from toolbar code that
     * onViewCreated sets up after confirming the host is a BaseMapActivity.
     */
    private val radioViewManager get() = (activity as BaseMapActivity).radioViewManager

    /**
     * Any map touch stops automatic GPS following, and the GPS button's image is set back to the
     * drawable named by its MenuInfo.res. Returning false lets the map still handle the gesture
     * itself.
     */
    override fun onTouch(event: MotionEvent?): Boolean {
        //关闭自动缩放
        mapView.mapHelper.gpsLocationHelper.isAutomatic = false
        if (null != gpsView) {
            // gps图标切换未关闭
            val menuInfo = gpsView!!.tag as MenuInfo
            val imageView = gpsView!!.findViewById<ImageView>(R.id.imgShow)
            imageView.setImageResource(
                    AppUtils.getResourcesIdByName(mContext, menuInfo.res, "drawable"))
        }
        return false
    }

    /**
     * Passes the new map centre to the host activity. A null centre or a host of another type is
     * ignored.
     */
    override fun centerAt(center: Point?) {
        if (null == center) {
            return
        }
        val activity = activity
        if (activity is BaseMapActivity) {
            activity.centerAt(center)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBaseMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取Activity对象
        val activity = activity
        if (activity !is BaseMapActivity) {
            return
        }
        //地图初始化
        mapView.addOnMapLoadedListener {
            mapView.mapHelper
                    .mapView.map
                    .setMaxScale(activity.getMapConfig().maxScale ?: 0.0)
            //地图数据准备完成
            activity.onMapLoaded(mapView)
        }
        mapView.create()
        // Any failure while reading the "gmap" server config or the layer mode is swallowed, so
        // the query keeps whatever settings it already had.
        try {
            mapView.gmapQuery.setOnlineQueryConfig(BaseRequestOld.getServerConfig("gmap").getUrl(""))
            mapView.gmapQuery.queryType = if (MapLayerMode.isOnlineMode(activity)) IGMapQuery.Type.ONLINE else IGMapQuery.Type.OFFLINE
        } catch (e: Throwable) {
        }
        //右侧按钮初始化
        activity.menuReader.getList<MenuInfo>(NAME_RIGHT_MENU, MenuInfo::class.java, object : Callback<List<MenuInfo>> {
            override fun result(menuList: List<MenuInfo>?) {
                //获取配置的菜单项
                initToolLayout(menuList ?: ArrayList(), true)
            }

            override fun error(e: Exception?) {
                LogUtils.d(TAG, "", e)
            }
        })
        //左侧按钮初始化
        activity.menuReader.getList<MenuInfo>(NAME_LEFT_MENU, MenuInfo::class.java, object : Callback<List<MenuInfo>> {
            override fun result(menuList: List<MenuInfo>?) {
                //获取配置的菜单项
                initToolLayout(menuList ?: ArrayList(), false)
            }

            override fun error(e: Exception?) {
                LogUtils.d(TAG, "", e)
            }
        })
        //注册常用点击事件
        mapView.mapHelper.addOnMapTouchListener(this)
        mapView.mapHelper.addOnMapCenterChangedListener(this)
    }

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        val activity = activity
        if (activity !is BaseMapActivity) {
            return
        }
        //右侧工具栏向下移动标题栏高度
        var mParams = layoutRight.layoutParams as RelativeLayout.LayoutParams
        mParams.topMargin = mParams.topMargin + barHeight
        layoutRight.layoutParams = mParams
        //移动控件比例尺
        mParams = mapView.mapHelper.scaleHelper.scaleLayoutParams
        mParams.bottomMargin = mParams.bottomMargin + activity.layoutBottom.height
        mapView.mapHelper.scaleHelper.setScaleLayoutParams(mParams)
    }

    override fun onResume() {
        super.onResume()
        //地图继续
        mapView.resume()
    }

    override fun onPause() {
        super.onPause()
        //暂停地图
        mapView.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mapView.mapHelper.removeOnMapTouchListener(this)
        mapView.mapHelper.removeOnMapCenterChangedListener(this)
        mapView.destroy()
    }

    /**
     * 获取地图
     */
    val mapView: GMapView
        get() = binding.mapView

    /**
     * 设置右侧的所有按钮是否显示
     */
    fun setRightLayoutVisible(visible: Boolean) {
        layoutRight.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置相关View是否关联移动
     */
    fun setAssociatedViewMove(bottomVisible: Boolean, bottomHeight: Int) {
        // On the first call, the original bottom margins of the left bar and the scale bar are
        // recorded; -1 means "not yet recorded". Later calls always work from that baseline, so
        // repeated calls do not drift. For example, with a baseline of 40 and bottomHeight 30,
        // visible gives 40 and hidden gives 10.
        var mParams = layoutLeft.layoutParams as RelativeLayout.LayoutParams
        if (prevLeftBottomHeight == -1) {
            prevLeftBottomHeight = mParams.bottomMargin
        }
        mParams.bottomMargin = if (bottomVisible) prevLeftBottomHeight else prevLeftBottomHeight - bottomHeight
        layoutLeft.layoutParams = mParams
        //移动控件比例尺
        mParams = mapView.mapHelper.scaleHelper.scaleLayoutParams
        if (prevScaleBottomHeight == -1) {
            prevScaleBottomHeight = mParams.bottomMargin
        }
        mParams.bottomMargin = if (bottomVisible) prevScaleBottomHeight else prevScaleBottomHeight - bottomHeight
        mapView.mapHelper.scaleHelper.scaleLayoutParams = mParams
    }

    /**
     * 初始化工具栏
     *
     * @param menuList   菜单列表
     * @param isRightBar 安放按钮的工具条是否居右
     */
    private fun initToolLayout(menuList: List<MenuInfo>, isRightBar: Boolean) {
        (if (isRightBar) layoutRight else layoutLeft).removeAllViews()
        for (menuInfo in menuList) {
            val menuView = if (isRightBar) getRightMenuView(menuInfo) else getLeftMenuView(menuInfo)
            (if (isRightBar) layoutRight else layoutLeft).addView(menuView)
            // RESUME items join the radio group. For GPS items, only the last one added across
            // both bars is kept as gpsView, and onTouch resets its icon.
            if (menuInfo.type === MenuType.RESUME) {
                radioViewManager.addView(menuView)
            } else if (menuInfo.type === MenuType.GPS) {
                gpsView = menuView
            }
            menuView.tag = menuInfo
            menuView.setOnClickListener(clickListener)
        }
    }

    /**
     * 生成左侧的工具栏菜单
     *
     * @param menuInfo 菜单数据
     *
     * @return 构造好的界面
     */
    private fun getLeftMenuView(menuInfo: MenuInfo): View {
        // Inflated without a parent, so the item root's XML layout params are dropped. addView in
        // initToolLayout gives the view the bar's default params instead.
        val menuView = LayoutInflater.from(mContext).inflate(R.layout.item_base_map_menu_left, null, false)
        with(menuView.findViewById<ImageView>(R.id.imgShow))
        {
            // The icon is looked up by drawable name from MenuInfo.res, not by a resource id.
            setImageResource(AppUtils.getResourcesIdByName(this@MapFragment.context, menuInfo.res, "drawable"))
        }
        return menuView
    }

    /**
     * 生成右侧的工具栏菜单
     *
     * @param menuInfo 菜单数据
     *
     * @return 构造好的界面
     */
    private fun getRightMenuView(menuInfo: MenuInfo): View {
        val menuView = LayoutInflater.from(mContext).inflate(R.layout.item_base_map_menu_right, null, false)
        with(menuView.findViewById<ImageView>(R.id.imgShow))
        {
            setImageResource(AppUtils.getResourcesIdByName(this@MapFragment.context, menuInfo.res, "drawable"))
        }
        return menuView
    }

    /**
     * 工具栏项的点击事件
     *
     * @param view 点击的视图
     */
    private fun onMenuItemClick(view: View) {
        // A RESUME item works as a toggle. selectOrCancel flips its selection within the group; if
        // it ends up selected, its action runs, and otherwise the current intent is cancelled.
        // Every other type runs its action on each click.
        val menuInfo = view.tag as MenuInfo
        if (menuInfo.type === MenuType.RESUME) {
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
     * 执行动作
     *
     * @param actionName 动作名
     */
    private fun executeAction(actionName: String?, view: View) {
        // A null or empty action name only shows the "developing" toast.
        if (TextUtils.isEmpty(actionName)) {
            ToastUtils.showShortToast(mContext, R.string.base_toast_developing)
            return
        }
        val activity = activity
        if (activity !is BaseMapActivity) {
            return
        }
        // The action bean is found by name, and the clicked view is attached as its trigger. If no
        // bean is found, the method returns without running anything.
        val action = activity.actionReader.getBean(actionName, BaseAction::class.java)
        action?.setTriggerView(view)
        executeIntent(ActionIntent(action ?: return, null, null))
    }

    /**
     * 添加巡检样点到地图
     *
     * @param index 标记索引
     * @param point 标记坐标
     */
    fun addUnFinishDischargeLayer(index: Int, point: Point) {
        // Draws a red 10-pixel circle at the given position in the discharge overlay. The insert
        // follows List.add(index) rules, so index must be from 0 to the current graphic count.
        val layer = mapView.mapHelper.overlayHelper.createOrFindOverlay(LAYER_XHS_DISCHARGE)
        val symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 10f)
        layer.graphics.add(index, Graphic(point, symbol))
    }

    /**
     * Same as the unfinished variant, but with a green circle. Any exception, such as an index out
     * of range, is shown as a toast instead of being thrown.
     */
    fun addFinishDischargeLayer(index: Int, point: Point) {
        try {

            val layer = mapView.mapHelper.overlayHelper.createOrFindOverlay(LAYER_XHS_DISCHARGE)
            val symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.GREEN, 10f)
            layer.graphics.add(index, Graphic(point, symbol))
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
        }

    }

    /**
     * Swaps the graphic at index for a green one at the same point. The index must refer to an
     * existing graphic whose geometry is a Point, or the lookup or cast throws.
     */
    fun updateFinishDischargeLayer(index: Int) {
        val layer = mapView.mapHelper.overlayHelper.createOrFindOverlay(LAYER_XHS_DISCHARGE)
        val symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.GREEN, 10f)
        val point = (layer.graphics[index] as Graphic).geometry as Point
        layer.graphics[index] = Graphic(point, symbol)
    }

    /**
     * 添加打卡图层
     *
     * @param index 打卡索引
     * @param point 打卡坐标
     */
    fun addPatrolSign(index: Int, point: Point) {
        // Uses the cached signed-pin symbol; insert rules are the same as for the discharge
        // points.
        val layer = mapView.mapHelper.overlayHelper.createOrFindOverlay(LAYER_PATROL_SIGN)
        layer.graphics.add(index, Graphic(point, getPictureMarkerSymbol(R.mipmap.ic_base_map_patrol_sign_p, false)))
    }

    /**
     * 添加未打卡图层
     *
     * @param index 打卡索引
     * @param point 打卡坐标
     */
    fun addPatrolUnSign(index: Int, point: Point) {
        val layer = mapView.mapHelper.overlayHelper.createOrFindOverlay(LAYER_PATROL_SIGN)
        layer.graphics.add(index, Graphic(point, getPictureMarkerSymbol(R.mipmap.ic_base_map_patrol_sign, false)))
    }

    /**
     * 修改标志点标志
     *
     * @param index 打卡索引
     * @param resId 新标志
     */
    fun updatePatrolSign(index: Int, resId: Int) {
        // Keeps the existing point and replaces only the symbol, which is taken from the cache by
        // resId.
        val layer = mapView.mapHelper.overlayHelper.createOrFindOverlay(LAYER_PATROL_SIGN)
        val point = (layer.graphics[index] as Graphic).geometry as Point
        layer.graphics[index] = Graphic(point, getPictureMarkerSymbol(resId, false))
    }

    /**
     * 在地图上添加巡查线
     */
    fun addPatrolLine(polyline: Polyline) {
        val layer = mapView.mapHelper.overlayHelper.createOrFindOverlay(LAYER_PATROL_GEO)
        val graphic = Graphic(polyline, SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.RED, 3f))
        layer.graphics.add(graphic)
    }

    /**
     * 在地图上添加巡查区域面
     */
    fun addPatrolArea(polygon: Polygon) {
        val layer = mapView.mapHelper.overlayHelper.createOrFindOverlay(LAYER_PATROL_GEO)
        // The NULL fill style leaves the interior empty, so only the dashed red outline is drawn.
        val graphic = Graphic(polygon, SimpleFillSymbol(SimpleFillSymbol.Style.NULL, Color.TRANSPARENT, SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.RED, 3f)))
        layer.graphics.add(graphic)
    }

    /**
     * On the first request for a resId, the bitmap is decoded and the method blocks on
     * createAsync().get() on the calling thread. The symbol is sized 24 by 36, and offsetY 18 is
     * half its height, which anchors the image at its bottom edge rather than its centre. If
     * creation fails, the error is printed, null is returned and nothing is cached, so the next
     * call tries again. isOpacity only takes effect when a symbol is first built; later calls
     * return the cached symbol unchanged.
     */
    private fun getPictureMarkerSymbol(resId: Int, isOpacity: Boolean): PictureMarkerSymbol? {
        var symbol = markerSymbolArray.get(resId)
        if (symbol == null) {
            try {
                val bitmapDrawable = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, resId))
                symbol = PictureMarkerSymbol.createAsync(bitmapDrawable).get()
                symbol!!.width = 24f
                symbol.height = 36f
                symbol.offsetY = 18f
                if (isOpacity) {
                    symbol.opacity = 0.3f
                }
                markerSymbolArray.put(resId, symbol)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }

        }
        return symbol
    }
}
