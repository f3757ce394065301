/*
 * Maps a GMAP_OFFLINE_MAP row naming an offline map file, its map type and a description, keyed by
 * ID, with getters only.
 */
package com.jalleto.android.lib.esri.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

/**
 * 离线地图文件配置
 */
@ATable(tableName = "GMAP_OFFLINE_MAP")
public class GMapOfflineMap {
    @AField(fieldName = "ID", id = true)
    private String id;
    /**
     * Kept exactly as read; this class resolves no path and checks no file.
     */
    @AField(fieldName = "FILE_NAME")
    private String fileName;
    @AField(fieldName = "MAP_TYPE")
    private String mapType;
    @AField(fieldName = "DESCRIPTION")
    private String description;

    public GMapOfflineMap() {
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMapType() {
        return mapType;
    }

    public String getDescription() {
        return description;
    }
}
