/*
 * Maps a GMAP_LAYERTREE_RELATE row, keyed by ID, that ties a layer-tree node to a map by MAP_ID,
 * flags it as online or not, and carries a business id and a layer index. Fields have getters
 * only.
 */
package com.jalleto.android.lib.esri.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

/**
 * 图层目录与地图服务（在线或离线）的关联
 */
@ATable(tableName = "GMAP_LAYERTREE_RELATE")
public class GMapLayerTreeRelate {
    @AField(fieldName = "ID", id = true)
    private String id;
    @AField(fieldName = "TREE_NODE_ID")
    private String treeNodeId;
    @AField(fieldName = "MAP_ID")
    private String mapId;
    /**
     * A raw int; GMapBaseMapInfo and GMapLayerTableRelation carry a column of the same name.
     */
    @AField(fieldName = "IS_ONLINE")
    private int isOnline;
    @AField(fieldName = "BUSINESS_ID")
    private String businessId;
    @AField(fieldName = "LAYER_INDEX")
    private int layerIndex;

    public GMapLayerTreeRelate() {
    }

    public String getId() {
        return id;
    }

    public String getTreeNodeId() {
        return treeNodeId;
    }

    public String getMapId() {
        return mapId;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public String getBusinessId() {
        return businessId;
    }

    public int getLayerIndex() {
        return layerIndex;
    }
}
