/*
 * Key/value setting row stored in the GMAP_SETTING table, with ID as primary key. All fields
 * except settingValue are set only through the full constructor, so after creation only the value
 * can change.
 */
package com.jalleto.android.lib.esri.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

@ATable(tableName = "GMAP_SETTING")
public class GMapSetting {
    /**
     * Setting key strings meant for matching against settingKey. None of them is read inside this
     * class.
     */
    public static final String KEY_GMAP_FULL = "gmap_full";
    public static final String KEY_INIT_SCALE = "initScale";
    public static final String KEY_INIT_VIEWPOINT = "initViewpoint";
    public static final String KEY_SCENE_ID = "sceneId";
    public static final String KEY_APPLICATION_ID = "applicationId";

    @AField(fieldName = "ID", id = true)
    private String  id;
    @AField(fieldName = "SETTING_KEY")
    private String  settingKey;
    @AField(fieldName = "SETTING_VALUE")
    private String  settingValue;
    @AField(fieldName = "SETTING_TYPE")
    private String  settingType;
    @AField(fieldName = "VALUE_TYPE")
    private String  valueType;
    @AField(fieldName = "SETTING_GROUP")
    private String  settingGroup;

    /**
     * With this constructor every field stays null. Only settingValue has a setter, so the other
     * fields can be filled only by the full constructor or by other means.
     */
    public GMapSetting() {
    }

    public GMapSetting(String id, String settingKey, String settingValue, String settingType, String valueType, String settingGroup) {
        this.id = id;
        this.settingKey = settingKey;
        this.settingValue = settingValue;
        this.settingType = settingType;
        this.valueType = valueType;
        this.settingGroup = settingGroup;
    }

    public String getId() {
        return id;
    }

    public String getSettingKey() {
        return settingKey;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public String getSettingType() {
        return settingType;
    }

    public String getValueType() {
        return valueType;
    }

    public String getSettingGroup() {
        return settingGroup;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }
}
