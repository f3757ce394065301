/*
 * Base for pages shown in a map's bottom panel. UiManager.showFragment assigns the manager before
 * showing the page, and getMapView reaches the map through it, giving null until that assignment.
 */
package com.jalleto.android.gw.base.view.fragment;

import com.jalleto.android.gw.base.view.MapView;
import com.jalleto.android.gw.base.view.map.UiManager;
import com.jalleto.android.lib.base.BaseFragment;

/**
 * 地图底部面板中显示的页面，由 {@link UiManager} 创建并显示
 */
public abstract class GMapFragment extends BaseFragment {

    private UiManager widgetManager;

    /** 所属地图的控件管理（底部文字、展开/收起底部面板） */
    public UiManager getWidgetManager() {
        return widgetManager;
    }

    public void setWidgetManager(UiManager widgetManager) {
        this.widgetManager = widgetManager;
    }

    public MapView getMapView() {
        return widgetManager == null ? null : widgetManager.getMapView();
    }
}
