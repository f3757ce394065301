/*
 * Maps a GMAP_LAYER_TABLE_RELATION row, keyed by RELATE_ID, that ties a layer-tree node and a map
 * to two stores: a spatial table and an attribute table. Each store is described by a data file,
 * table name, relate column and pass value. The class has getters only, which return column values
 * unchanged.
 */
package com.jalleto.android.lib.esri.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

/**
 * 图层与离线空间表、属性表的关联配置
 */
@ATable(tableName = "GMAP_LAYER_TABLE_RELATION")
public class GMapLayerTableRelation {
    @AField(fieldName = "RELATE_ID", id = true)
    private String relateId;
    @AField(fieldName = "TREE_NODE_ID")
    private String treeNodeId;
    @AField(fieldName = "MAP_ID")
    private String mapId;
    @AField(fieldName = "IS_ONLINE")
    private int isOnline;
    /**
     * Kept as a raw int; this class gives no meaning to its values.
     */
    @AField(fieldName = "SPACE_DATA_TYPE")
    private int spaceDataType;
    @AField(fieldName = "SPACE_DATA_FILE")
    private String spaceDataFile;
    @AField(fieldName = "SPACE_TABLE_NAME")
    private String spaceTableName;
    /**
     * The spatial and attribute relate columns are each just a column name stored as text; nothing
     * here checks that they exist in the named tables.
     */
    @AField(fieldName = "SPACE_RELATE_COLUMN")
    private String spaceRelateColumn;
    @AField(fieldName = "SPACE_DATA_PASS")
    private String spaceDataPass;
    @AField(fieldName = "SPACE_GEOMETRY_TYPE")
    private String spaceGeometryType;
    /**
     * The attribute side mirrors the spatial side field for field (file, table, relate column and
     * pass), but has no geometry type.
     */
    @AField(fieldName = "ATTR_DATA_FILE")
    private String attrDataFile;
    @AField(fieldName = "ATTR_TABLE_NAME")
    private String attrTableName;
    @AField(fieldName = "ATTR_RELATE_COLUMN")
    private String attrRelateColumn;
    @AField(fieldName = "ATTR_DATA_PASS")
    private String attrDataPass;
    @AField(fieldName = "DESCRIPTION")
    private String description;

    public GMapLayerTableRelation() {
    }

    public String getRelateId() {
        return relateId;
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

    public int getSpaceDataType() {
        return spaceDataType;
    }

    public String getSpaceDataFile() {
        return spaceDataFile;
    }

    public String getSpaceTableName() {
        return spaceTableName;
    }

    public String getSpaceRelateColumn() {
        return spaceRelateColumn;
    }

    public String getSpaceDataPass() {
        return spaceDataPass;
    }

    public String getSpaceGeometryType() {
        return spaceGeometryType;
    }

    public String getAttrDataFile() {
        return attrDataFile;
    }

    public String getAttrTableName() {
        return attrTableName;
    }

    public String getAttrRelateColumn() {
        return attrRelateColumn;
    }

    public String getAttrDataPass() {
        return attrDataPass;
    }

    public String getDescription() {
        return description;
    }
}
