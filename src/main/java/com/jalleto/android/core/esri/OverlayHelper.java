/*
 * Keeps named graphics overlays in two insertion-ordered maps, one normal and one temporary, and
 * adds each overlay to the map view's list when its name is first requested. A new normal overlay
 * is inserted just below the first temporary overlay in that list, so temporary drawings stay on
 * top. getAllOverlays returns the same normal-then-temporary order used to rebuild the list. All
 * methods synchronize on this helper, so concurrent requests cannot create two overlays for one
 * name.
 */
package com.jalleto.android.core.esri;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 要素图层加工与操作辅助类：按名称创建或查找绘制图层，临时图层始终叠加在普通图层之上
 */
public final class OverlayHelper {

    private final MapView mapView;
    /**
     * A name maps to the same overlay until clear(); normal and temporary names are kept apart, so
     * one name may exist in both maps.
     */
    private final Map<String, GraphicsOverlay> overlayMap = new LinkedHashMap<>();
    private final Map<String, GraphicsOverlay> tmpOverlayMap = new LinkedHashMap<>();

    OverlayHelper(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 按名称创建或查找绘制图层
     */
    public synchronized GraphicsOverlay createOrFindOverlay(String name) {
        GraphicsOverlay overlay = overlayMap.get(name);
        if (overlay == null) {
            overlay = new GraphicsOverlay();
            overlayMap.put(name, overlay);
            // 插入到临时图层之下
            List<GraphicsOverlay> overlays = mapView.getGraphicsOverlays();
            // Defaults to the end of the list when no temporary overlay is attached; with [a, b,
            // tmp1] the index is 2, so the new overlay lands between b and tmp1.
            int index = overlays.size();
            for (int i = 0; i < overlays.size(); i++) {
                if (tmpOverlayMap.containsValue(overlays.get(i))) {
                    index = i;
                    break;
                }
            }
            overlays.add(index, overlay);
        }
        return overlay;
    }

    /**
     * 按名称创建或查找临时绘制图层，clearTmp()时清空
     */
    public synchronized GraphicsOverlay createOrFindTmpOverlay(String name) {
        GraphicsOverlay overlay = tmpOverlayMap.get(name);
        if (overlay == null) {
            overlay = new GraphicsOverlay();
            tmpOverlayMap.put(name, overlay);
            // Temporary overlays are appended above everything already attached.
            mapView.getGraphicsOverlays().add(overlay);
        }
        return overlay;
    }

    /**
     * 所有已创建的图层，普通图层在前、临时图层在后
     */
    synchronized List<GraphicsOverlay> getAllOverlays() {
        List<GraphicsOverlay> list = new ArrayList<>(overlayMap.values());
        list.addAll(tmpOverlayMap.values());
        return list;
    }

    /**
     * 清空临时图层的内容
     */
    public synchronized void clearTmp() {
        // Only the graphics are removed; the overlays stay attached and registered.
        for (GraphicsOverlay overlay : tmpOverlayMap.values()) {
            overlay.getGraphics().clear();
        }
    }

    /**
     * 清空并移除所有图层
     */
    public synchronized void clear() {
        // Iterates a fresh list built from both maps, and the maps are emptied afterward, so later
        // calls create and attach new overlays.
        for (GraphicsOverlay overlay : getAllOverlays()) {
            overlay.getGraphics().clear();
            mapView.getGraphicsOverlays().remove(overlay);
        }
        overlayMap.clear();
        tmpOverlayMap.clear();
    }
}
