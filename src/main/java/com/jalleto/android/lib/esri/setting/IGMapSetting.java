package com.jalleto.android.lib.esri.setting;

import com.jalleto.android.lib.esri.bean.GMapSetting;

/**
 * 地图设置
 */
public interface IGMapSetting {

    /**
     * 按键取设置，没有时返回null
     */
    GMapSetting getSettingByKey(String key);
}
