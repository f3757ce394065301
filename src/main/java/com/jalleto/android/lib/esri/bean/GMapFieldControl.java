/*
 * Maps a GMAP_FIELD_CONTROL row keyed by ID. Each row names a column to show, its display name,
 * column type and dictionary type, scoped by SCENE_ID and CONTROL_ID and ordered by DISPLAY_ORDER.
 * Its column, type, display name and dict type line up with the four QueryFieldInfo constructor
 * arguments.
 */
package com.jalleto.android.lib.esri.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

/**
 * 图层字段显示配置（场景下的字段、显示名、字典类型）
 */
@ATable(tableName = "GMAP_FIELD_CONTROL")
public class GMapFieldControl {
    @AField(fieldName = "ID", id = true)
    private String id;
    /**
     * Uses the same column name as the key of GMapLayerTableRelation.
     */
    @AField(fieldName = "RELATE_ID")
    private String relateId;
    @AField(fieldName = "SCENE_ID")
    private String sceneId;
    @AField(fieldName = "CONTROL_ID")
    private String controlId;
    @AField(fieldName = "COLUMN_NAME")
    private String columnName;
    @AField(fieldName = "DISPLAY_NAME")
    private String displayName;
    @AField(fieldName = "COLUMN_TYPE")
    private String columnType;
    @AField(fieldName = "DICT_TYPE")
    private String dictType;
    /**
     * The class has only getters, so values are set only through the table mapping.
     */
    @AField(fieldName = "DISPLAY_ORDER")
    private int displayOrder;

    public GMapFieldControl() {
    }

    public String getId() {
        return id;
    }

    public String getRelateId() {
        return relateId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getControlId() {
        return controlId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getDictType() {
        return dictType;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }
}
