/*
 * Reattaches every overlay that OverlayHelper has created to the map view after the map loads.
 * Normal overlays come first and temporary ones after, and only overlays missing from the map
 * view's list are appended. destroy() drops the MapHelper reference, after which create() does
 * nothing.
 */
package com.jalleto.android.core.esri;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.util.List;

/**
 * 图形控制辅助类：地图（重新）加载完成后，把已创建的绘制图层按顺序重新挂到地图控件上
 */
public final class OverlayControllerHelper {

    private MapHelper mapHelper;

    OverlayControllerHelper(MapHelper mapHelper) {
        this.mapHelper = mapHelper;
    }

    /**
     * 地图加载完成时调用
     */
    public void create() {
        if (mapHelper == null || mapHelper.getMapView() == null) {
            return;
        }
        List<GraphicsOverlay> overlays = mapHelper.getMapView().getGraphicsOverlays();
        for (GraphicsOverlay overlay : mapHelper.getOverlayHelper().getAllOverlays()) {
            if (!overlays.contains(overlay)) {
                overlays.add(overlay);
            }
        }
    }

    void destroy() {
        mapHelper = null;
    }
}
