/*
 * Looks up a setting by scanning the list given at construction in order, so the first entry whose
 * key matches wins and later duplicates are never reached.
 */
package com.jalleto.android.lib.esri;

import com.jalleto.android.lib.esri.bean.GMapSetting;
import com.jalleto.android.lib.esri.setting.IGMapSetting;

import java.util.List;

/**
 * 地图设置：从配置库的设置列表中按键查找，同键取第一条
 */
class GMapSettingImpl implements IGMapSetting {

    private final List<GMapSetting> settingList;

    GMapSettingImpl(List<GMapSetting> settingList) {
        this.settingList = settingList;
    }

    @Override
    public GMapSetting getSettingByKey(String key) {
        // A null key or a null list gives null rather than an exception; an empty list or no match
        // also gives null.
        if (key == null || settingList == null) {
            return null;
        }
        for (GMapSetting setting : settingList) {
            if (key.equals(setting.getSettingKey())) {
                return setting;
            }
        }
        return null;
    }
}
