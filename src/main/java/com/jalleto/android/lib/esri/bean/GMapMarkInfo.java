/*
 * Maps a GMAP_MARK_INFO row: a named mark saved by a user, keyed by ID, tagged with user and
 * application ids, with its shape kept as text in GEOMETRY. Unlike the configuration beans, it has
 * setters and a full constructor, so marks can be created and edited in code.
 */
package com.jalleto.android.lib.esri.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

/**
 * 用户在地图上的标注
 */
@ATable(tableName = "GMAP_MARK_INFO")
public class GMapMarkInfo {
    @AField(fieldName = "ID", id = true)
    private String id;
    @AField(fieldName = "USER_ID")
    private String userId;
    @AField(fieldName = "APPLICATION_ID")
    private String applicationId;
    @AField(fieldName = "MARK_NAME")
    private String markName;
    /**
     * Held as a plain String; this class never parses or checks it, so bad text only shows up when
     * some caller converts it.
     */
    @AField(fieldName = "GEOMETRY")
    private String geometry;
    @AField(fieldName = "DESCRIPTION")
    private String description;

    public GMapMarkInfo() {
    }

    /**
     * Argument order is id, user, application, name, geometry, then description. All six are
     * Strings, so a swapped pair still compiles and stores the wrong values.
     */
    public GMapMarkInfo(String id, String userId, String applicationId, String markName, String geometry, String description) {
        this.id = id;
        this.userId = userId;
        this.applicationId = applicationId;
        this.markName = markName;
        this.geometry = geometry;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getMarkName() {
        return markName;
    }

    public String getGeometry() {
        return geometry;
    }

    public String getDescription() {
        return description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
