/*
 * Maps a GMAP_LAYERTREE row into a node of the business layer tree. TreeNodeId and TreeNodePid
 * mark the id and parent-id fields for the tree adapter to link nodes, while AField maps the same
 * fields to table columns.
 */
package com.jalleto.android.lib.esri.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.lib.base.adapter.tree.TreeNodeId;
import com.jalleto.android.lib.base.adapter.tree.TreeNodePid;

/**
 * 业务图层目录树
 */
@ATable(tableName = "GMAP_LAYERTREE")
public class GMapLayerTree {
    @TreeNodeId
    @AField(fieldName = "TREE_NODE_ID", id = true)
    private String treeNodeId;
    @TreeNodePid
    @AField(fieldName = "PARENT_ID")
    private String parentId;
    @AField(fieldName = "TREE_NODE_NAME")
    private String treeNodeName;
    /**
     * Stays a raw int here, unlike GMapBaseMapInfo, which also offers a boolean check for the same
     * column name.
     */
    @AField(fieldName = "DEFAULT_VISIBLE")
    private int defaultVisible;
    @AField(fieldName = "DISPLAY_ORDER")
    private int displayOrder;

    public GMapLayerTree() {
    }

    public String getTreeNodeId() {
        return treeNodeId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTreeNodeName() {
        return treeNodeName;
    }

    public int getDefaultVisible() {
        return defaultVisible;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }
}
