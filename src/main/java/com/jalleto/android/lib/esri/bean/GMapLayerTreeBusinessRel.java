/*
 * Maps a GMAP_LAYERTREE_BUSINESS_REL row, keyed by ID, that links a layer-tree node to a business
 * entry with its id, name, alias and layer id. Fields have getters only.
 */
package com.jalleto.android.lib.esri.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

/**
 * 图层目录与业务（在线图层）的关联
 */
@ATable(tableName = "GMAP_LAYERTREE_BUSINESS_REL")
public class GMapLayerTreeBusinessRel {
    @AField(fieldName = "ID", id = true)
    private String id;
    /**
     * Refers to the TREE_NODE_ID key of GMapLayerTree; since ID is the key here, nothing makes
     * this column unique, and several rows may point at one node.
     */
    @AField(fieldName = "TREE_NODE_ID")
    private String treeNodeId;
    @AField(fieldName = "BUSINESS_ID")
    private String businessId;
    @AField(fieldName = "BUSINESS_NAME")
    private String businessName;
    @AField(fieldName = "BUSINESS_ALIAS")
    private String businessAlias;
    @AField(fieldName = "LAYER_ID")
    private String layerId;

    public GMapLayerTreeBusinessRel() {
    }

    public String getId() {
        return id;
    }

    public String getTreeNodeId() {
        return treeNodeId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessAlias() {
        return businessAlias;
    }

    public String getLayerId() {
        return layerId;
    }
}
