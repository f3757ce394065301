/*
 * Maps one row of GMAP_BASEMAP_INFO onto fields through the AField annotations, keyed by
 * BASEMAP_ID, with PARENT_ID pointing at another row. The int flag columns are exposed raw, and
 * two of them are also read as booleans by comparing them to 1.
 */
package com.jalleto.android.lib.esri.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

/**
 * 底图配置（底图目录与底图服务）
 */
@ATable(tableName = "GMAP_BASEMAP_INFO")
public class GMapBaseMapInfo {
    @AField(fieldName = "BASEMAP_ID", id = true)
    private String basemapId;
    @AField(fieldName = "PARENT_ID")
    private String parentId;
    @AField(fieldName = "BASEMAP_ALIAS")
    private String basemapAlias;
    @AField(fieldName = "MAP_ID")
    private String mapId;
    /**
     * Exposed only as the raw int; unlike the visibility and overlay flags, it has no boolean
     * helper.
     */
    @AField(fieldName = "IS_ONLINE")
    private int isOnline;
    @AField(fieldName = "DEFAULT_VISIBLE")
    private int defaultVisible;
    @AField(fieldName = "OVER_LAYER")
    private int isOverLayer;
    @AField(fieldName = "DISPLAY_ORDER")
    private int displayOrder;

    public GMapBaseMapInfo() {
    }

    public String getBasemapId() {
        return basemapId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getBasemapAlias() {
        return basemapAlias;
    }

    public String getMapId() {
        return mapId;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public int getDefaultVisible() {
        return defaultVisible;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * 是否默认显示（DEFAULT_VISIBLE为1）
     */
    public boolean isDefaultVisible() {
        // Only exactly 1 counts as visible, so 0, 2 or -1 all give false.
        return defaultVisible == 1;
    }

    /**
     * 是否为叠加图层（叠加在其他底图之上，可多选）
     */
    public boolean isOverLayer() {
        // Follows the same rule as isDefaultVisible, but reads the OVER_LAYER column.
        return isOverLayer == 1;
    }
}
