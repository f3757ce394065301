/*
 * Maps a GMAP_MOUDLES row describing one map function module by id, name, alias and display order,
 * keyed by MODULE_ID, with getters only.
 */
package com.jalleto.android.lib.esri.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

/**
 * 地图功能模块配置
 */
@ATable(tableName = "GMAP_MOUDLES")
public class GMapMoudles {
    @AField(fieldName = "MODULE_ID", id = true)
    private String moduleId;
    @AField(fieldName = "MODULE_NAME")
    private String moduleName;
    @AField(fieldName = "MODULE_ALIAS")
    private String moduleAlias;
    /**
     * Only stored; this class does no sorting by it.
     */
    @AField(fieldName = "DISPLAY_ORDER")
    private int displayOrder;

    public GMapMoudles() {
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleAlias() {
        return moduleAlias;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }
}
