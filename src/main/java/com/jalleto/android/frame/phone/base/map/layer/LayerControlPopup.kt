/*
 * Builds a popup that lists the map's base maps and thematic layer-tree leaves as two grids, two
 * items per row, and changes layer visibility when items are tapped. onCreateView binds the layout
 * fields, then fills both grids from the map config manager, with each item's initial selection
 * taken from current layer visibility in the map helper. Base-map items are registered with a
 * ViewManager4Selector and re-applied as a group on every click. Thematic items toggle one by one
 * and send a Messenger notice. Base-map icons are looked up as .png or .jpg files in the app map
 * folder.
 */
package com.jalleto.android.frame.phone.base.map.layer

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jalleto.android.core.base.AppPath
import com.jalleto.android.core.base.util.messenger.Messenger
import com.jalleto.android.frame.phone.base.AppPopup
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.lib.base.ViewManager4Selector
import com.jalleto.android.lib.base.adapter.tree.TreeNode
import com.jalleto.android.lib.base.adapter.tree.TreeNodeHelper
import com.jalleto.android.lib.base.findview.AFindView
import com.jalleto.android.lib.base.findview.FindViewUtils
import com.jalleto.android.lib.esri.GMapView
import com.jalleto.android.lib.esri.bean.GMapBaseMapInfo
import com.jalleto.android.lib.esri.bean.GMapLayerTree

import java.io.File

/**
 * 图层管理界面<br>
 * 该界面布局（pop_base_map_layer）分为底图（layoutShow1）和专题图层（layoutShow2）
 */
class LayerControlPopup
/**
 * 图层管理界面
 * @param context      上下文对象
 * @param mapView       地图控件
 */
    (context: Context, var mapView: GMapView) : AppPopup(context) {
    // Holds only base-map item views; the click listener reads each one's isSelected to set its
    // layer's visibility.
    private lateinit var selector: ViewManager4Selector
    // Bound by FindViewUtils in onCreateView, so neither field may be used before it runs.
    @AFindView
    private lateinit var layoutShow1: LinearLayout
    @AFindView
    private lateinit var layoutShow2: LinearLayout
    // Current row for thematic items; it and the counter are fields because addLayerTree recurses.
    private var layerTreeLayout: LinearLayout? = null
    private var layerTreeIndex: Int = 0

    /**
     * 初始化布局
     * @param inflater 用于将XML定义的View实例化
     * @return 最顶层的View对象
     */
    override fun onCreateView(inflater: LayoutInflater): View {
        // Created before initLayout1, which clears it and then registers items in it.
        selector = ViewManager4Selector()
        val contentView = inflater.inflate(R.layout.pop_base_map_layer, null, false)
        // Must come before initLayout1 and initLayout2, which use the lateinit layouts it binds.
        FindViewUtils.getInstance(context).findViews(contentView, this)
        // 初始化布局
        initLayout1()
        initLayout2()
        return contentView
    }

    // Drops all item views from both grids.
    override fun onDestroy() {
        layoutShow1.removeAllViews()
        layoutShow2.removeAllViews()
    }

    override val width: Int get() {
        // The dip_360 dimension in pixels, truncated to Int; showLeftDown also uses it as the
        // horizontal offset.
        return context.resources.getDimension(R.dimen.dip_360).toInt()
    }

    /**
     * 在指定View的左下方显示
     * @param root          触发显示的View
     */
    fun showLeftDown(root: View) {
        // 在指定View（一般为触发按钮）的左下方显示，距离指定View的偏移量为Pop的宽度和View的高度
        showAsDropDown(root, -this.width, -root.height)
    }

    /**
     * 构建底图图层
     */
    private fun initLayout1() {
        // The container and the selector are both cleared, so a rebuild keeps no stale items
        // registered.
        layoutShow1.removeAllViews()
        selector.removeAllViews()
        var baseLayout: LinearLayout? = null
        // Counts only placed items, so skipped overlays leave no gaps in the rows.
        var mapLayoutIndex = 0
        for (baseInfo in mapView.getMapConfigManager().getParentBaseMapList()) {
            val mapList = mapView.getMapConfigManager().getChildBaseMapList(baseInfo.basemapId)
            for (mapInfo in mapList) {
                // Overlay base maps get no item.
                if (mapInfo.isOverLayer) {
                    continue
                }
                // A new row starts when none exists yet or the index is a multiple of LINE_NUMBER:
                // indices 0 and 1 share a row, and 2 opens the next.
                val index = mapLayoutIndex
                mapLayoutIndex++
                if (baseLayout == null || index % LINE_NUMBER == 0) {
                    baseLayout = LinearLayout(context)
                    baseLayout.orientation = LinearLayout.HORIZONTAL
                    layoutShow1.addView(baseLayout)
                }
                // This local shadows the mapView field, which the lines below reach as
                // this.mapView.
                val mapView = getBaseItemView(mapInfo)
                mapView.tag = mapInfo
                // Width 0 with weight 1 splits a row evenly, and a lone last item on an odd count
                // fills its row.
                baseLayout.addView(mapView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                selector.addView(mapView)
                // Preselects the item when its layer, named from mapId and the online flag, is
                // visible now.
                if (this.mapView.getMapHelper().getArcMapHelper().isBaseMapLayerVisible(
                        this.mapView.getMapConfigManager().getLayerNameByMapId(mapInfo.mapId, mapInfo.getIsOnline() == 1)
                    )
                ) {
                    selector.selectView(mapView)
                }
                mapView.setOnClickListener(clickListener)
            }
        }
    }

    /**
     * 获取底图图层项
     * @param mapInfo 对象
     * @return 底图图层项
     */
    private fun getBaseItemView(mapInfo: GMapBaseMapInfo): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_base_map_layer_base, null, false)
        // initLayout1 already skips overlays, so its items always pass this check.
        if (!mapInfo.isOverLayer) {
            val file = getResFile(mapInfo)
            // With no icon file, nothing is loaded into imgShow.
            if (file != null && file.exists()) {
                Glide.with(context).load(file).into(view.findViewById<ImageView>(R.id.imgShow))
            }
        }
        val textView = view.findViewById(R.id.tvShow) as TextView
        textView.text = mapInfo.basemapAlias
        return view
    }

    /**
     * 获取底图图标资源文件对象
     * @param mapInfo   底图对象
     * @return  图片资源文件
     */
    private fun getResFile(mapInfo: GMapBaseMapInfo): File? {
        // An isOnline value of 1 names the icon by mapId directly; any other value goes through
        // the offline map record's file name.
        return if (mapInfo.getIsOnline() == 1) getOnlineResFileByBasemapId(mapInfo.mapId) else getOfflineResFileByMapId(
            mapInfo.mapId
        )

    }

    /**
     * 根据地图id获取在线底图图标资源文件
     * @param basemapId 地图id
     * @return  在线底图图标资源文件
     */
    private fun getOnlineResFileByBasemapId(basemapId: String): File? {
        // Tries .png before .jpg, and the first existing file wins: mapId m1 checks m1.png, then
        // m1.jpg.
        for (suffix in PIC_SUFFIX_ARR) {
            val appMapFolder = AppPath.getAppMapFolder(context)
            val fileName = basemapId + suffix
            val file = File(appMapFolder, fileName)
            if (file.exists()) {
                return file
            }
        }
        return null
    }

    /**
     * 根据地图id查询离线底图图标资源文件
     * @param mapId 地图id
     * @return 离线底图图标资源文件
     */
    private fun getOfflineResFileByMapId(mapId: String): File? {
        // Returns null when there is no offline record for this id, or when its fileName is empty.
        val mapInfo = mapView.getMapConfigManager().getOfflineMapInfo(mapId) ?: return null
        val fileName = mapInfo.fileName
        if (TextUtils.isEmpty(fileName)) {
            return null
        }
        var name = fileName
        // Strips the extension, so "maps/city.tpk" becomes "maps/city", which is looked up below
        // the map folder. With no dot, the part from the last slash on is dropped, so "maps/city"
        // becomes "maps".
        var index = fileName.lastIndexOf(".")
        if (index != -1) {
            name = fileName.substring(0, index)
        } else {
            index = fileName.lastIndexOf("/")
            if (index != -1) {
                name = fileName.substring(0, index)
            }
        }
        for (suffix in PIC_SUFFIX_ARR) {
            val appMapFolder = AppPath.getAppMapFolder(context)
            val file = File(appMapFolder, name + suffix)
            if (file.exists()) {
                return file
            }
        }
        return null
    }
    /**
     * 构建专题图层
     */
    private fun initLayout2() {
        // Resets the row and counter so a rebuild starts with a fresh first row.
        layoutShow2.removeAllViews()
        layerTreeLayout = null
        layerTreeIndex = 0
        val allLayerTreeList = mapView.getMapConfigManager().getAllLayerTreeList()
        // Each node from TreeNodeHelper's list is walked recursively by addLayerTree.
        for (node in TreeNodeHelper(allLayerTreeList).getTreeNodeList()) {
            addLayerTree(node)
        }
    }

    /**
     * 添加图层树
     * @param node  树节点对象
     */
    private fun addLayerTree(node: TreeNode<GMapLayerTree>) {
        // Only leaves get items. Inner nodes only recurse, so leaves from the whole tree fill one
        // grid in depth-first order and share one counter.
        if (node.isLeaf) {
            val treeInfo = node.getObject()
            // A leaf whose parentId is "root" is skipped and takes no counter slot.
            if ("root" == treeInfo.parentId) {
                return
            }
            val index = layerTreeIndex
            layerTreeIndex++
            if (layerTreeLayout == null || index % LINE_NUMBER == 0) {
                layerTreeLayout = LinearLayout(context)
                layerTreeLayout!!.orientation = LinearLayout.HORIZONTAL
                layoutShow2.addView(layerTreeLayout)
            }
            val mapView = getLayerTreeItemView(treeInfo)
            mapView.tag = treeInfo
            layerTreeLayout?.addView(mapView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            // Selected when any related layer is visible.
            mapView.isSelected = isLayerTreeVisible(treeInfo)
            mapView.setOnClickListener(clickListener)
        } else {
            for (child in node.getChildList())
                addLayerTree(child)

        }
    }

    /**
     * 获取图层树项
     * @param mapInfo 对象
     * @return View对象
     */
    private fun getLayerTreeItemView(mapInfo: GMapLayerTree): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_base_map_layer_business, null, false)
        val textView = view.findViewById(R.id.tvShow) as TextView
        textView.text = mapInfo.treeNodeName
        return view
    }

    /**
     * 检查树图层的可视是否选中
     * @param mapInfo    对象
     * @return 是否选中
     */
    private fun isLayerTreeVisible(mapInfo: GMapLayerTree): Boolean {
        // Returns true at the first related layer the map helper reports visible; an empty relate
        // list gives false.
        for (relateInfo in mapView.getMapConfigManager().getLayerTreeRelateList(mapInfo.treeNodeId)) {
            var onlineFlag = false
            // Only an isOnline value of 1 counts as online.
            if (relateInfo.getIsOnline() == 1) {
                onlineFlag = true
            }
            if (mapView.getMapHelper().getArcMapHelper().isBusinessLayerVisible(
                    mapView.getMapConfigManager().getLayerNameByMapId(relateInfo.mapId, onlineFlag)
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 设置树图层的可视
     * @param mapInfo     对象
     * @param visible 是否可见
     */
    private fun setLayerTreeVisible(mapInfo: GMapLayerTree, visible: Boolean) {
        // Gives every related layer the same visibility, each looked up by name from mapId and the
        // online flag.
        for (relateInfo in mapView.getMapConfigManager().getLayerTreeRelateList(mapInfo.treeNodeId)) {
            var onlineFlag = false
            if (relateInfo.getIsOnline() == 1) {
                onlineFlag = true
            }
            mapView.getMapHelper().getArcMapHelper()
                .setBusinessLayersVisibleByName(
                    mapView.getMapConfigManager().getLayerNameByMapId(relateInfo.mapId, onlineFlag), visible
                )
        }
    }

    /**
     * 点击事件监听器
     */
    private val clickListener = View.OnClickListener { view ->
        if (view.tag is GMapBaseMapInfo) {
            // Selects the tapped base map through the selector. Then each registered base-map view
            // pushes its own isSelected to its layer, so the map mirrors whatever selection the
            // selector leaves.
            selector.selectView(view)
            for (selectView in selector.getViewList()) {
                val mapInfo = selectView.tag as GMapBaseMapInfo
                mapView.getMapHelper().getArcMapHelper().
                    setBaseMapLayersVisibleByName(
                    mapView.getMapConfigManager().getLayerNameByMapId(mapInfo.mapId, mapInfo.getIsOnline() == 1), selectView.isSelected)
            }
        } else if (view.tag is GMapLayerTree) {
            // Thematic items toggle independently of one another.
            view.isSelected = !view.isSelected
            setLayerTreeVisible(view.tag as GMapLayerTree, view.isSelected)
            // Sent after the visibility change, so receivers on this key see the new layer state.
            Messenger.getInstance().sendMessage("messenger_key_nearby")
        }
    }

    companion object {
        /**
         * Items per row in both grids.
         */
        const val LINE_NUMBER = 2
        /**
         * Icon extensions, tried in this order.
         */
        val PIC_SUFFIX_ARR = arrayOf(".png", ".jpg")
    }

}
