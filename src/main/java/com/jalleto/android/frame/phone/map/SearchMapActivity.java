/*
 * Map search screen that reuses the base map config but disables double-tap exit, shows a top-left
 * back button, and loads its menu from a specific asset XML.
 */
package com.jalleto.android.frame.phone.map;

import com.jalleto.android.frame.phone.base.map.BaseMapActivity;
import com.jalleto.android.frame.phone.base.map.MapConfig;

/**
 * 地图检索
 *
 */
public class SearchMapActivity extends BaseMapActivity {

    @Override
    public MapConfig getMapConfig() {
        return super.getMapConfig()
                .setIsDoubleClickBack(false)//禁止双击退出
                .setIsShowTopLeftBack(true)
                .setMapConfigAssetsPath("jalleto/map/normal_menu_beans.xml",null);
    }
}
