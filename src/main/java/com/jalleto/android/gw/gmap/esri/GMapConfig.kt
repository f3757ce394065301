/*
 * Loads the map configuration tables from the SQLite DAO once, in the constructor, and answers
 * lookups against those in-memory lists. The lookups cover settings by key, business relations by
 * layer name or id, table relations by derived space name, and layer-tree nodes for display
 * aliases. Field lists, the title field and dictionary names are instead queried from the DAO on
 * every call. Every list lookup is a linear scan that returns the first match, so row order from
 * the DAO decides which duplicate wins. Rows changed in the database after construction are only
 * seen through the per-call DAO queries.
 */
package com.jalleto.android.gw.gmap.esri

import android.text.TextUtils
import com.jalleto.android.core.base.util.StringUtils
import com.jalleto.android.gw.base.map.dict.LayerBusinessInfo
import com.jalleto.android.gw.gmap.esri.query.service.QueryServiceOfflineImpl
import com.jalleto.android.lib.esri.bean.GMapFieldControl
import com.jalleto.android.lib.esri.bean.GMapLayerTableRelation
import com.jalleto.android.lib.esri.bean.GMapLayerTree
import com.jalleto.android.lib.esri.bean.GMapLayerTreeBusinessRel
import com.jalleto.android.lib.esri.bean.GMapLayerTreeRelate
import com.jalleto.android.lib.esri.bean.GMapSetting
import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao

/**
 *======================================================
 * 描述：用于管理地图业务化配置的相关信息
 *=======================================================
 */
class GMapConfig {
    /**
     * Searched only by getSettingByKey. When several rows share a key, the first one in DAO order
     * wins.
     */
    private val settingList: List<GMapSetting>
    private val layerTree: List<GMapLayerTree>
    private val layerTreeRelate: List<GMapLayerTreeRelate>
    private val layerTreeBusinessRel: List<GMapLayerTreeBusinessRel>
    /**
     * Matched by the name getSpaceName derives from each row, not by a stored layer name.
     */
    internal val layerTableRelation: List<GMapLayerTableRelation>
    /**
     * Replacing the DAO only affects the per-call queries. The five lists loaded in the
     * constructor keep their earlier contents.
     */
    var mobileDao: IGMobileSqliteDao

    /**
     * A missing setting row yields null, which TextUtils.isEmpty treats as empty, so both settings
     * must exist and be non-empty.
     */
    val isGMap4Online: Boolean
        get() = !TextUtils.isEmpty(applicationId) && !TextUtils.isEmpty(sceneId)

    /**
     * True only when both the app key and version settings exist with non-empty values.
     */
    val isGMap5Online: Boolean
        get() = !TextUtils.isEmpty(gMapAppKey) && !TextUtils.isEmpty(gMapVersion)

    val gMapAppKey: String?
        get() {
            val setting = getSettingByKey(SETTING_KEY_GMAP_APP_KEY)
            return setting?.settingValue
        }

    val gMapVersion: String?
        get() {
            val setting = getSettingByKey(SETTING_KEY_GMAP_VERSION)
            return setting?.settingValue
        }

    val applicationId: String?
        get() {
            val setting = getSettingByKey(SETTING_KEY_APPLICATION_ID)
            return setting?.settingValue
        }

    val sceneId: String?
        get() {
            val setting = getSettingByKey(SETTING_KEY_SCENE_ID)
            return setting?.settingValue
        }

    /**
     * Each list is read exactly once here and never reloaded.
     */
    constructor(mobileDao: IGMobileSqliteDao) {
        this.mobileDao = mobileDao
        settingList = this.mobileDao.querySettingList()
        layerTree = this.mobileDao.queryLayerTreeList()
        layerTreeRelate = this.mobileDao.queryLayerTreeRelateList()
        layerTreeBusinessRel = this.mobileDao.queryLayerTreeBusinessRel()
        layerTableRelation = this.mobileDao.queryLayerTableRelationList()
    }

    /**
     * Matches on any of three fields, so it can return several rows. For example, two rows sharing
     * a businessName with different layerIds both come back. An empty list means no match.
     */
    fun getLayerBusinessInfo(layer: String): List<LayerBusinessInfo> {
        val layerBusinessInfos = ArrayList<LayerBusinessInfo>()
        for (mapLayerTreeBusinessRel in layerTreeBusinessRel) {
            if (layer == mapLayerTreeBusinessRel.businessId
                    || layer == mapLayerTreeBusinessRel.businessName
                    || layer == mapLayerTreeBusinessRel.layerId) {
                layerBusinessInfos.add(toLayerBusinessInfo(mapLayerTreeBusinessRel))
            }
        }
        return layerBusinessInfos
    }

    /**
     * Stricter than the public overload: the name or businessId must match, and so must the
     * layerId. Returns the first such row, or null.
     */
    private fun getLayerBusinessInfo(layer: String, layerId: String): LayerBusinessInfo? {
        for (mapLayerTreeBusinessRel in layerTreeBusinessRel) {
            if (layer == mapLayerTreeBusinessRel.businessId
                    || layer == mapLayerTreeBusinessRel.businessName) {
                if (layerId == mapLayerTreeBusinessRel.layerId) {
                    return toLayerBusinessInfo(mapLayerTreeBusinessRel)
                }
            }
        }
        return null
    }

    /**
     * The layer is compared with the derived space name. Relations whose type getSpaceName does
     * not handle give null and so never match.
     */
    fun getRelateIdByLayer(layer: String): String? {
        for (mapLayerTableRelation in layerTableRelation) {
            if (layer == getSpaceName(mapLayerTableRelation)) {
                return mapLayerTableRelation.relateId
            }
        }
        return null
    }

    /**
     * Returns the businessName of the first row with this businessId, or null.
     */
    fun getLayerByBusinessId(businessId: String): String? {
        for (mapLayerTreeBusinessRel in layerTreeBusinessRel) {
            if (businessId == mapLayerTreeBusinessRel.businessId) {
                return mapLayerTreeBusinessRel.businessName
            }
        }
        return null
    }

    /**
     * Same as above, but keyed by layerId.
     */
    fun getLayerByLayerId(layerId: String): String? {
        for (mapLayerTreeBusinessRel in layerTreeBusinessRel) {
            if (layerId == mapLayerTreeBusinessRel.layerId) {
                return mapLayerTreeBusinessRel.businessName
            }
        }
        return null
    }

    /**
     * With no table relation this returns an empty list. With no title field it returns the DAO
     * list unchanged.
     */
    fun getFieldListByLayer(layer: String): List<GMapFieldControl> {
        val relateId = getRelateIdByLayer(layer) ?: return ArrayList(0)
        val fieldList = mobileDao.queryFieldInfoList(relateId)
        val titleField = mobileDao.queryTitleFieldInfo(relateId) ?: return fieldList
        // Removes every entry whose columnName equals the title field's column. This edits the
        // DAO-returned list in place, so the title field is not shown twice.
        val it = fieldList.iterator()
        while (it.hasNext()) {
            if (it.next().columnName == titleField.columnName) {
                it.remove()
            }
        }
        return fieldList
    }

    /**
     * Goes to the DAO on each call; null when the layer has no table relation.
     */
    fun getTitleFieldByLayer(layer: String): GMapFieldControl? {
        val relateId = getRelateIdByLayer(layer) ?: return null
        return mobileDao.queryTitleFieldInfo(relateId)
    }

    /**
     * Keyed by relateId, the same value getRelateIdByLayer returns.
     */
    fun getOfflineQueryDescription(relateId: String): String? {
        for (mapLayerTableRelation in layerTableRelation) {
            if (relateId == mapLayerTableRelation.relateId) {
                return mapLayerTableRelation.description
            }
        }
        return null
    }

    /**
     * 获取能服图层空间别名，离线图层暂时只能获取最小粒度的数据信息
     * 为了保证别名的真实性，有别名的则返回
     *
     * @param layer       图层名
     * @param layerId     能服图层id
     * @param isOnline    是否为在线图层
     * @return 能服图层空间别名
     */
    fun getLayerAlias(layer: String, layerId: String?, isOnline: Boolean): String? {
        // Branches on whether a layerId was given after normalisation. Without one, an online
        // layer first tries the first matching business row's alias. Here a non-null alias is
        // accepted even if it is empty.
        if (TextUtils.isEmpty(StringUtils.parseEmpty(layerId))) {
            if (isOnline) {
                val infoList = getLayerBusinessInfo(layer)
                if (!infoList.isEmpty() && null != infoList[0].businessAlias)
                    return infoList[0].businessAlias
            }
            // Falls back to a tree node name. Online layers reach the node through the business
            // relations; offline layers go through mapId and layerTreeRelate.
            val treeNodeId = getTreeNodeIdByLayer(layer, isOnline) ?: return null
            for (mapLayerTree in layerTree) {
                if (mapLayerTree.treeNodeId == treeNodeId) {
                    return mapLayerTree.treeNodeName
                }
            }
        } else {// 在线图层
            // The lookups run in order: the exact (layer, layerId) row's alias, then the first row
            // matching the layer by any field, then, for online layers only, the tree node name.
            // An offline layer with a layerId gets null once both alias lookups fail.
            var layerInfo = getLayerBusinessInfo(layer, layerId!!)
            var businessAlias: String? = null
            if (layerInfo != null) {
                businessAlias = layerInfo.businessAlias
            }
            if (!TextUtils.isEmpty(businessAlias)) return businessAlias
            val infoList = getLayerBusinessInfo(layer)
            if (!infoList.isEmpty() && StringUtils.isNotEmpty(infoList[0].businessAlias))
                return infoList[0].businessAlias
            if (isOnline) {
                val treeNodeId = getTreeNodeIdByLayer(layer, isOnline) ?: return null
                for (mapLayerTree in layerTree) {
                    if (mapLayerTree.treeNodeId == treeNodeId) {
                        return mapLayerTree.treeNodeName
                    }
                }
            }
        }
        return null
    }

    /**
     * Passed straight to the DAO on every call; the dictionary is not cached here.
     */
    fun getDictNameByCode(dictType: String, code: String?): String? {
        return mobileDao.queryDictName(dictType, code)
    }

    /**
     * The online path matches businessId or layerId but not businessName, unlike
     * getLayerBusinessInfo.
     */
    private fun getTreeNodeIdByLayer(layer: String, isOnline: Boolean): String? {
        if (isOnline) {
            for (mapLayerTreeBusinessRel in layerTreeBusinessRel) {
                if (layer == mapLayerTreeBusinessRel.businessId || layer == mapLayerTreeBusinessRel.layerId)
                    return mapLayerTreeBusinessRel.treeNodeId
            }
        } else {
            // With no table relation for the space name, no tree node can be found.
            val mapId = getMapIdBySpaceName(layer) ?: return null
            for (mapLayerTreeRelate in layerTreeRelate) {
                if (mapId == mapLayerTreeRelate.mapId) {
                    return mapLayerTreeRelate.treeNodeId
                }
            }
        }
        return null
    }

    private fun getMapIdBySpaceName(layer: String): String? {
        for (mapLayerTableRelation in layerTableRelation) {
            if (layer == getSpaceName(mapLayerTableRelation)) {
                return mapLayerTableRelation.mapId
            }
        }
        return null
    }

    /**
     * A null key returns null without scanning.
     */
    private fun getSettingByKey(key: String?): GMapSetting? {
        if (key == null) return null
        for (mapSetting in settingList) {
            if (key == mapSetting.settingKey) {
                return mapSetting
            }
        }
        return null
    }

    /**
     * Copies the six fields one to one, in constructor order.
     */
    private fun toLayerBusinessInfo(mapLayerTreeBusinessRel: GMapLayerTreeBusinessRel): LayerBusinessInfo {
        return LayerBusinessInfo(mapLayerTreeBusinessRel.id, mapLayerTreeBusinessRel.treeNodeId,
                mapLayerTreeBusinessRel.businessId, mapLayerTreeBusinessRel.businessName,
                mapLayerTreeBusinessRel.layerId, mapLayerTreeBusinessRel.businessAlias)
    }

    /**
     * Setting keys read by the gMapAppKey, gMapVersion, applicationId and sceneId getters.
     */
    companion object {
        const val SETTING_KEY_GMAP_APP_KEY = "gmap_app_key"
        const val SETTING_KEY_GMAP_VERSION = "gmap_version"
        const val SETTING_KEY_APPLICATION_ID = "applicationId"
        const val SETTING_KEY_SCENE_ID = "sceneId"

        /**
         * 获取能服空间图层表对应的能服图层名（独立方法）
         *
         * @param relation 能服空间图层表
         * @return 能服图层名
         */
        fun getSpaceName(relation: GMapLayerTableRelation): String? {
            // For file-based data the name is the file name without its last extension. For
            // example, "roads.db" gives "roads", "a.b.c" gives "a.b", and a name with no dot is
            // kept as is. SpatiaLite data uses the table name; any other type gives null.
            return when (relation.spaceDataType) {
                QueryServiceOfflineImpl.SPACE_DATA_TYPE_PERST -> {
                    var fileName = relation.spaceDataFile
                    val dotIndex = fileName.lastIndexOf(".")//最后一个点的位置
                    if (dotIndex != -1) {
                        fileName = fileName.substring(0, dotIndex)
                    }
                    fileName
                }
                QueryServiceOfflineImpl.SPACE_DATA_TYPE_SPATIALITE -> relation.spaceTableName
                else -> null
            }
        }
    }
}
