/*
 * Turns the map's load-status events into calls on a shared list of OnMapLoadedListener entries.
 * On LOADED it first asks MapHelper's overlay helper to create overlays, then calls mapLoaded on
 * each non-null entry. The LOADING, FAILED_TO_LOAD and NOT_LOADED states reach only entries that
 * also implement OnMapLoadStatusChangedListener.
 */
package com.jalleto.android.core.esri;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.jalleto.android.core.base.util.LogUtils;
import com.jalleto.android.core.esri.callback.OnMapLoadStatusChangedListener;
import com.jalleto.android.core.esri.callback.OnMapLoadedListener;

import java.util.List;

final class LoadStatusChangedListenerImpl implements LoadStatusChangedListener {
    private MapHelper mapHelper;
    /**
     * The caller's list is stored as given and read on each event, so entries added to it later
     * are also notified.
     */
    private List<OnMapLoadedListener> mapLoadedListenerList;

    LoadStatusChangedListenerImpl(MapHelper mapHelper, List<OnMapLoadedListener> mapLoadedListeners) {
        this.mapHelper = mapHelper;
        this.mapLoadedListenerList = mapLoadedListeners;
    }

    /**
     * Lets ArcMapHelper.setMapHelper replace the helper used for overlays and load errors.
     */
    void setMapHelper(MapHelper mapHelper) {
        this.mapHelper = mapHelper;
    }

    @Override
    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
        LoadStatus loadStatus = loadStatusChangedEvent.getNewLoadStatus();
        if (loadStatus == LoadStatus.LOADED) {
            // Overlays are created before any mapLoaded call. A failure is logged and the
            // listeners are still notified.
            try {
                mapHelper.getOverlayControllerHelper().create();
            } catch (Exception e) {
                LogUtils.e("Load", "Overlay creation failed", e);
            }
        }
        for (OnMapLoadedListener mapLoadedListener : mapLoadedListenerList) {
            if (loadStatus == LoadStatus.LOADED) {
                if (mapLoadedListener != null) {
                    mapLoadedListener.mapLoaded();
                }
            } else if (loadStatus == LoadStatus.LOADING) {
                if (mapLoadedListener != null && mapLoadedListener instanceof OnMapLoadStatusChangedListener) {
                    ((OnMapLoadStatusChangedListener) mapLoadedListener).mapLoading();
                }
            } else if (loadStatus == LoadStatus.FAILED_TO_LOAD) {
                // The error is logged inside the loop, so it is written once per entry in the
                // list, and not at all when the list is empty.
                LogUtils.e("Load", "地图加载失败", mapHelper.getArcGISMap().getLoadError());
                if (mapLoadedListener != null && mapLoadedListener instanceof OnMapLoadStatusChangedListener) {
                    ((OnMapLoadStatusChangedListener) mapLoadedListener).mapFailedToLoad(mapHelper.getArcGISMap().getLoadError());
                }
            } else if (loadStatus == LoadStatus.NOT_LOADED) {
                if (mapLoadedListener != null && mapLoadedListener instanceof OnMapLoadStatusChangedListener) {
                    ((OnMapLoadStatusChangedListener) mapLoadedListener).mapNotLoaded();
                }
            }
        }
    }
}
