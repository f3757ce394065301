/*
 * Adapts the generic GisMap API to the ArcGIS runtime held by mapHelper. Added layers go into the
 * basemap or business group of the map view, and overlays are cached by name in two separate maps.
 * Both layer trees are built from mapConfig and configManager. The base tree is built
 * synchronously on first query; the business tree is built only by initBusinessLayerNode on a
 * background thread, so the business getters and remove methods do nothing useful until that work
 * has finished. layerMap is shared by the add methods and both tree builders so that an ArcGIS
 * layer can be traced back to its wrapper.
 */
package com.jalleto.android.gw.gmap.esri

import android.os.Handler
import android.text.TextUtils
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer
import com.esri.arcgisruntime.layers.Layer
import com.jalleto.android.core.base.coord.geometry.Envelope
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.esri.MapHelper
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils
import com.jalleto.android.gw.base.map.layer.LayerNode
import com.jalleto.android.gw.base.map.overlay.Overlay
import com.jalleto.android.gw.base.view.GisMap
import com.jalleto.android.gw.gmap.esri.layer.EsriLayer
import com.jalleto.android.gw.gmap.esri.layer.EsriTifLayer
import com.jalleto.android.gw.gmap.esri.layer.IEsriLayer
import com.jalleto.android.gw.gmap.esri.layer.IEsriOverlay
import com.jalleto.android.gw.gmap.esri.overlay.EsriOverlay
import com.jalleto.android.lib.base.adapter.tree.TreeNode
import com.jalleto.android.lib.base.adapter.tree.TreeNodeHelper
import com.jalleto.android.lib.esri.GMapConfigManager
import com.jalleto.android.lib.esri.bean.GMapBaseMapInfo
import com.jalleto.android.lib.esri.bean.GMapOnlineService
import java.io.File
import org.json.JSONArray
import org.json.JSONException

/**
 * ESRI 地图
 */
class EsriGisMap(
        val mapHelper: MapHelper,
        private val handler: Handler,
        private val mapConfig: com.jalleto.android.lib.esri.core.GMapConfig,//地图服务配置类
        private val configManager: GMapConfigManager//配置类帮助类
) : GisMap() {

    /**
     * Only wraps the file in a new EsriTifLayer; nothing is added to the map or registered in
     * layerMap until addBasemapLayer or addBusinessLayer is called with it.
     */
    @Deprecated("直接调用构造函数创建即可", ReplaceWith("EsriTifLayer(file)", "com.jalleto.android.gw.gmap.esri.layer.EsriTifLayer"))
    override fun createTifLayer(file: File): com.jalleto.android.gw.base.map.layer.Layer {
        return EsriTifLayer(file)
    }

    override fun addBasemapLayer(layer: com.jalleto.android.gw.base.map.layer.Layer) {
        // Dispatches on the wrapper's interface. Layers of any other type are ignored silently,
        // and a wrapper whose underlying ArcGIS object is null returns without changing anything.
        when (layer) {
            is IEsriLayer -> {
                val esriLayer = layer.getEsriLayer() ?: return
                // Registering here lets getLayerByEsriLayer resolve the wrapper once the layer is
                // on the map.
                layerMap[esriLayer] = layer
                mapHelper.arcMapHelper.addBaseMapLayer(esriLayer)
            }
            is IEsriOverlay -> {
                val esriOverlay = layer.getEsriOverlay() ?: return
                mapHelper.arcMapHelper.mapView.graphicsOverlays.add(esriOverlay)
                // The overlay is attached to the map view's graphics overlays before loadOverlay
                // is called on it.
                layer.loadOverlay()
            }
        }
    }

    /**
     * Same flow as addBasemapLayer but uses the business layer group; overlays are attached to
     * mapView exactly as in the basemap case, so the two groups are not distinguished for them.
     */
    override fun addBusinessLayer(layer: com.jalleto.android.gw.base.map.layer.Layer) {
        when (layer) {
            is IEsriLayer -> {
                val esriLayer = layer.getEsriLayer() ?: return
                layerMap[esriLayer] = layer
                mapHelper.arcMapHelper.addBusinessLayer(esriLayer)
            }
            is IEsriOverlay -> {
                val esriOverlay = layer.getEsriOverlay() ?: return
                mapHelper.arcMapHelper.mapView.graphicsOverlays.add(esriOverlay)
                layer.loadOverlay()
            }
        }
    }

    override fun getFullEnvelope(): Envelope? {
        // Converts the ArcGIS full extent held by mapHelper into the core Envelope type.
        return GisEsriGeometryUtils.esriEnvelope2GisEnvelope(mapHelper.fullEnvelope)
    }

    /**
     * Stays null until the first base-layer query calls initBaseLayerNode; after that it is never
     * rebuilt.
     */
    private var baseTreeNodeHelper: TreeNodeHelper<LayerNode>? = null  //底图树型结构

    /**
     * Null until initBusinessLayerNode finishes; replaced by a fresh helper on every remove call.
     */
    private var businessTreeNodeHelper: TreeNodeHelper<LayerNode>? = null  //业务图层树型结构

    /**
     * Lazily builds the base tree, then unwraps each TreeNode in the helper's expandedNodeList.
     * Returns an empty list when the helper has no such list.
     */
    override fun getBaseLayerRoot(): List<LayerNode> {
        initBaseLayerNode()
        val nodeList = baseTreeNodeHelper?.expandedNodeList ?: return listOf()
        val returnList = arrayListOf<LayerNode>()
        nodeList.forEach {
            returnList.add(it.`object`)
        }
        return returnList
    }

    /**
     * Flattens every entry of treeNodeList together with its descendants, parent before children,
     * through organizeLayerNode.
     */
    override fun getBaseLayerNode(): List<LayerNode> {
        initBaseLayerNode()
        val helper = baseTreeNodeHelper ?: return listOf()
        val nodeList = helper.treeNodeList ?: return listOf()
        val returnList = arrayListOf<LayerNode>()
        nodeList.forEach {
            organizeLayerNode(it, returnList)
        }
        return returnList
    }

    /**
     * Linear search over the flattened list; when names repeat, the first node in pre-order wins.
     */
    override fun getBaseLayerNode(name: String): LayerNode? {
        initBaseLayerNode()
        val list = getBaseLayerNode()
        list.forEach {
            if (name == it.name) return it
        }
        return null
    }

    /**
     * Unlike the base variant, this does not build anything; it returns empty until
     * initBusinessLayerNode has assigned the helper.
     */
    override fun getBusinessLayerRoot(): List<LayerNode> {
        val helper = businessTreeNodeHelper ?: return listOf()
        val nodeList = helper.expandedNodeList ?: return listOf()
        val returnList = arrayListOf<LayerNode>()
        nodeList.forEach {
            returnList.add(it.`object`)
        }
        return returnList
    }

    override fun getBusinessLayerNode(): List<LayerNode> {
        val helper = businessTreeNodeHelper ?: return listOf()
        val nodeList = helper.treeNodeList ?: return listOf()
        val returnList = arrayListOf<LayerNode>()
        nodeList.forEach {
            organizeLayerNode(it, returnList)
        }
        return returnList
    }

    /**
     * Returns the first node in pre-order whose name equals the argument, or null.
     */
    override fun getBusinessLayerNode(name: String): LayerNode? {
        val list = getBusinessLayerNode()
        for (it in list) {
            if (name == it.name)
                return it
        }
        return null
    }

    override fun removeBusinessLayerNode(vararg names: String) {
        removeBusinessLayerNodeByName(*names)
    }

    /**
     * When the tree is not built, getBusinessLayerNode returns listOf(), which is not an
     * ArrayList, so the cast fails and nothing happens. Otherwise matching nodes are dropped from
     * the flattened list and the tree is rebuilt from what remains.
     */
    override fun removeBusinessLayerNodeById(vararg ids: String) {
        if (ids.isEmpty()) return
        val list = getBusinessLayerNode() as? ArrayList<LayerNode> ?: return
        val iterator: MutableIterator<LayerNode> = list.iterator()
        while (iterator.hasNext()) {
            val it = iterator.next()
            if (it.nodeId in ids) {
                iterator.remove()
                // The removed node is also marked unselected, because callers may still hold a
                // reference to it.
                it.isSelected = false
            }
        }
        // A new helper is built from the remaining flat list, and initLayerNode then rewrites each
        // node's parent and children to match it.
        businessTreeNodeHelper = TreeNodeHelper(list)
        businessTreeNodeHelper!!.treeNodeList.forEach {
            initLayerNode(it)
        }
    }

    override fun removeBusinessLayerNodeByName(vararg names: String) {
        if (names.isEmpty()) return
        val list = getBusinessLayerNode() as? ArrayList<LayerNode> ?: return
        val iterator: MutableIterator<LayerNode> = list.iterator()
        while (iterator.hasNext()) {
            val it = iterator.next()
            if (it.name in names) {
                iterator.remove()
                it.isSelected = false
            }
        }
        businessTreeNodeHelper = TreeNodeHelper(list)
        businessTreeNodeHelper!!.treeNodeList.forEach {
            initLayerNode(it)
        }
    }

    /**
     * Name-keyed cache; entries are never removed, so a name keeps one Overlay for the life of
     * this map.
     */
    private val overlayMap = hashMapOf<String, Overlay>()

    /**
     * 创建数据承载图层，可以用于添加点，线，多边形等数据
     * @param name 图层名称，唯一标识，需保证 name 参数唯一
     */
    override fun createOverlay(name: String): Overlay {
        // A repeated name returns the cached instance unchanged, e.g. two calls with "a" yield the
        // same object.
        return if (overlayMap.containsKey(name)) {
            overlayMap[name]!!
        } else {
            val graphicsOverlay = mapHelper.overlayHelper.createOrFindOverlay(name)
            val overlay = EsriOverlay(mapHelper, graphicsOverlay, name)
            overlayMap[name] = overlay
            overlay
        }
    }

    /**
     * 清除数据承载图层的数据
     * @param name 图层名称，唯一标识，需保证 name 参数唯一
     */
    override fun deleteOverlay(name: String) {
        // Only clears markers; the entry stays cached, so a later createOverlay with the same name
        // returns this same object.
        if (overlayMap.containsKey(name)) {
            overlayMap[name]?.clearMarker()
        }
    }

    // 临时图层
    private val overlayMapTmp = hashMapOf<String, Overlay>()

    /**
     * 创建数据承载临时性图层
     * @param name 图层名称，唯一标识，需保证 name 参数唯一
     */
    override fun createOverlayTmp(name: String): Overlay {
        // On a cache hit, a cached EsriOverlay has its overlay field reassigned from
        // createOrFindTmpOverlay before it is returned; other Overlay types come back untouched.
        return if (overlayMapTmp.containsKey(name)) {
            val overlay = overlayMapTmp[name]!!
            if (overlay is EsriOverlay) {
                val graphicsOverlay = mapHelper.overlayHelper.createOrFindTmpOverlay(name)
                overlay.overlay = graphicsOverlay
            }
            overlay
        } else {
            val graphicsOverlay = mapHelper.overlayHelper.createOrFindTmpOverlay(name)
            val overlay = EsriOverlay(mapHelper, graphicsOverlay, name)
            overlayMapTmp[name] = overlay
            overlay
        }
    }

    /**
     * 清除数据承载临时性图层的数据
     * @param name 图层名称，唯一标识，需保证 name 参数唯一
     */
    override fun deleteOverlayTmp(name: String) {
        // Clears markers only; the cached entry is kept for reuse.
        if (overlayMapTmp.containsKey(name)) {
            overlayMapTmp[name]?.clearMarker()
        }
    }

    /**
     * 清除所有数据承载临时性图层信息
     */
    override fun clearAllOverlayTmp() {
        // Clears the markers of every cached temporary overlay; no entry is removed from the map.
        overlayMapTmp.entries.forEach {
            val overlay = it.value
            overlay.clearMarker()
        }
    }

    /**
     * Reverse lookup from an ArcGIS layer to its wrapper. It is filled by both add methods and
     * both tree builders, and no key is ever removed.
     */
    private val layerMap = hashMapOf<Layer, com.jalleto.android.gw.base.map.layer.Layer>()

    /**
     * Returns null for any ArcGIS layer that was never registered.
     */
    internal fun getLayerByEsriLayer(layer: Layer): com.jalleto.android.gw.base.map.layer.Layer? {
        return layerMap[layer]
    }

    /**
     * Runs at most once. For each basemap entry, the ArcGIS layer is looked up by the name
     * configManager derives from mapId and whether isOnline equals 1, and is wrapped in an
     * EsriLayer when found.
     */
    private fun initBaseLayerNode() {
        if (baseTreeNodeHelper != null) return
        val treeNodeList = ArrayList<LayerNode>()
        mapConfig.gMapBaseMapInfoList.forEach { gMapBaseMapInfo: GMapBaseMapInfo ->
            val esriLayer: Layer? = mapHelper.arcMapHelper.getBaseMapLayerByName(configManager.getLayerNameByMapId(gMapBaseMapInfo.mapId, gMapBaseMapInfo.isOnline == 1))

            //生成EsriLayer
            val layer: EsriLayer? = esriLayer?.let { layer ->
                val esriLayer = EsriLayer(layer, mapHelper.mapView, handler)
                // Sub-layer ids are resolved only for online map image layers, and they are
                // assigned before init() runs.
                if (layer is ArcGISMapImageLayer && gMapBaseMapInfo.isOnline == 1) {
                    esriLayer.subIdList = getSubIdListByService(getOnlineServiceById(gMapBaseMapInfo.mapId))
                }
                esriLayer.init()
                esriLayer.alias = gMapBaseMapInfo.basemapAlias
                layerMap[layer] = esriLayer
                esriLayer
            }

            //增加树型节点
            val node = LayerNode(gMapBaseMapInfo.basemapId, gMapBaseMapInfo.parentId,
                    gMapBaseMapInfo.basemapAlias, gMapBaseMapInfo.basemapAlias, arrayListOf(), if (layer == null) arrayListOf() else arrayListOf(layer))
            // A node is still created when no ArcGIS layer matched; its layer list is then empty.
            // Overlay and default-visibility flags come straight from the config entry.
            node.isOverLayer = gMapBaseMapInfo.isOverLayer
            node.isSelected = gMapBaseMapInfo.isDefaultVisible
            treeNodeList.add(node)
        }
        // The helper is built from the flat list of nodes carrying basemapId and parentId; the
        // loop below then copies its structure into each LayerNode.
        baseTreeNodeHelper = TreeNodeHelper(treeNodeList)
        //设置父节点
        baseTreeNodeHelper!!.treeNodeList.forEach {
            initLayerNode(it)
        }
    }

    /**
     * Builds only when the business tree is absent or empty; if it already exists, the callback is
     * never invoked. The third lambda receives an error from the background work and only prints
     * its stack trace.
     */
    internal fun initBusinessLayerNode(callback: () -> Unit) {
        if (businessTreeNodeHelper == null || businessTreeNodeHelper?.treeNodeList?.isEmpty() == true) {
            ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Void>() {
                override fun doInBackground(vararg params: Void?): Void? {
                    val treeNodeList = ArrayList<LayerNode>()
                    mapConfig.mapLayerTreeList.forEach { tree ->
                        val childrenList = arrayListOf<com.jalleto.android.gw.base.map.layer.Layer>()
                        // Each relate names a mapId. A relate whose ArcGIS layer cannot be found
                        // is skipped by the return@forEach, which acts like continue.
                        val layerTreeRelates = configManager.getLayerTreeRelateList(tree.treeNodeId)

                        //创建图层
                        val esriNameList = arrayListOf<String>()
                        layerTreeRelates.forEach {
                            val esriLayer =
                                    mapHelper.arcMapHelper.getBusinessLayerByName(configManager.getLayerNameByMapId(it.mapId, it.isOnline == 1)) ?: return@forEach

                            val layer = EsriLayer(esriLayer, mapHelper.mapView, handler)
                            // As for basemaps, sub-ids are only set for online map image layers,
                            // and before init().
                            if (esriLayer is ArcGISMapImageLayer && it.isOnline == 1) {
                                val onlineService = getOnlineServiceById(it.mapId)
                                layer.subIdList = getSubIdListByService(onlineService)
                            }
                            layer.init()
                            //记录图层名称
                            esriNameList.add(layer.name ?: "")

                            // Every layer under one tree node shares that node's name as its
                            // alias.
                            layer.alias = tree.treeNodeName//目录名称作为图层别名

                            layerMap[esriLayer] = layer
                            childrenList.add(layer)
                        }
                        //业务名称
                        val businessNameList = ArrayList<String>()
                        // Explicit business relations take priority; entries with a null
                        // businessName are skipped.
                        val list = configManager.getLayerTreeBusinessRelListByTreeNodeId(tree.treeNodeId)
                        if (list.isNotEmpty()) {
                            list.forEach { item ->
                                if (item.businessName != null) {
                                    businessNameList.add(item.businessName)
                                }
                            }
                        } else {
                            //无业务关联时按图层名称匹配空间表
                            configManager.allLayerTableRelationList.forEach { item ->
                                val businessName = GMapConfig.getSpaceName(item) ?: return@forEach
                                // Adds the space name once for each layer name that contains the
                                // relation's mapId. For example, layer names "pipe_1" and "pipe_2"
                                // with mapId "pipe" add the same name twice.
                                esriNameList.forEach { esriName ->
                                    if (esriName.contains(item.mapId)) businessNameList.add(businessName)
                                }
                            }
                        }

                        val node = LayerNode(tree.treeNodeId, tree.parentId, tree.treeNodeName, tree.treeNodeName
                                , businessNameList, childrenList)
                        // Visible only when defaultVisible is exactly 1.
                        node.isSelected = tree.defaultVisible == 1
                        treeNodeList.add(node)
                    }
                    // Assigned on the background thread; readers that run earlier still see null
                    // or the old helper.
                    businessTreeNodeHelper = TreeNodeHelper(treeNodeList)
                    //设置父节点
                    businessTreeNodeHelper!!.treeNodeList.forEach {
                        initLayerNode(it)
                    }
                    return null
                }
            }, {
                callback()
            }, {
                it.printStackTrace()
            })
        }
    }

    /**
     * 设置parent、重置children
     */
    private fun initLayerNode(treeNode: TreeNode<LayerNode>) {
        // Recursively mirrors the helper's tree into the LayerNode objects. Clearing children
        // first keeps a second call, after a rebuild, from duplicating entries.
        val layerNode = treeNode.`object`
        layerNode.parent = treeNode.parent?.`object`
        layerNode.children.clear()
        treeNode.childList.forEach {
            layerNode.children.add(it.getObject())
            initLayerNode(it)
        }
    }

    /**
     * 此方法允许你将树形数据的根节点作为参数传入，但返回结果顺序是树状结构先序遍历（父节点）后的结果。
     */
    private fun organizeLayerNode(treeNode: TreeNode<LayerNode>, list: ArrayList<LayerNode>) {
        // Pre-order traversal: the node is added first, then each child subtree in childList
        // order.
        list.add(treeNode.`object`)
        treeNode.childList.forEach {
            organizeLayerNode(it, list)
        }
    }

    /**
     * 从配置中获取 GMapOnlineService
     */
    private fun getOnlineServiceById(mapId: String): GMapOnlineService? {
        // Returns the first service whose serviceId equals mapId, or null.
        mapConfig.gMapOnlineServiceList.forEach {
            if (it.serviceId == mapId) return it
        }
        return null
    }

    /**
     * 获取 subIdList
     * 优先取 restUrl 末尾的图层ID，否则从 description 中读取 layerId
     */
    private fun getSubIdListByService(service: GMapOnlineService?): List<Long> {
        // Example: a restUrl ending in "/3" yields [3]. A restUrl ending in "/MapServer" does not
        // convert, so a description of [{"layerId":1},{"layerId":5}] yields [1,5].
        val returnList = arrayListOf<Long>()
        if (service == null) return returnList

        val restUrl = service.restUrl ?: return returnList

        // Without any slash, an empty list is returned and the description is never consulted.
        val lastIndex: Int = restUrl.lastIndexOf("/")
        //验证 restUrl 是否合法,如果不合法直接返回不予处理
        if (lastIndex == -1) return returnList

        val id = restUrl.substring(lastIndex + 1)

        //restUrl 末尾的图层ID
        val urlLayerId = ConvertUtils.objectToLong(id, -1)
        // Conversion failure is detected through the -1 default, so a literal id of -1 in the URL
        // is treated as absent.
        if (urlLayerId != -1L) {
            returnList.add(urlLayerId)
        } else {
            //description 中的 layerId
            if (!TextUtils.isEmpty(service.description)) {
                // Only the JSONArray constructor can throw here, so malformed JSON is logged and
                // yields an empty list.
                try {
                    JSONArray(service.description).let { jsonArray ->
                        val size = jsonArray.length()
                        (0 until size).forEach {
                            // Entries that are not objects, or that lack a layerId, become -1;
                            // they are logged and left out of the result.
                            val layerId = jsonArray.optJSONObject(it)?.optLong("layerId", -1) ?: -1L
                            if (layerId != -1L) returnList.add(layerId) else LogUtils.d("无效的description配置，$restUrl，${service.description}")
                        }
                    }
                } catch (e: JSONException) {
                    LogUtils.d("无效的description配置，$restUrl，${service.description}")
                }
            }
        }
        return returnList
    }

}
