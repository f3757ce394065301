/*
 * Maps a GMAP_QUICK_LOCATE row, keyed by ID, that carries a title, content text, a data type and
 * geometry text. The annotation mapping fills the fields, and getters expose them.
 */
package com.jalleto.android.lib.esri.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

/**
 * 快速定位（离线搜索）数据，GEOMETRY为WKT
 */
@ATable(tableName = "GMAP_QUICK_LOCATE")
public class GMapQuickLocate {
    @AField(fieldName = "ID", id = true)
    private String id;
    @AField(fieldName = "TITLE")
    private String title;
    @AField(fieldName = "CONTENT")
    private String content;
    @AField(fieldName = "DATA_TYPE")
    private String dataType;
    /**
     * Stored unparsed, so malformed text only surfaces when some caller converts it.
     */
    @AField(fieldName = "GEOMETRY")
    private String geometry;

    public GMapQuickLocate() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDataType() {
        return dataType;
    }

    public String getGeometry() {
        return geometry;
    }
}
