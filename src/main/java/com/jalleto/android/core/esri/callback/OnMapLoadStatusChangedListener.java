/*
 * Extends the loaded callback with three more states: loading, failed with the runtime error, and
 * not loaded.
 */
package com.jalleto.android.core.esri.callback;

import com.esri.arcgisruntime.ArcGISRuntimeException;

/**
 * 地图加载状态监听
 */
public interface OnMapLoadStatusChangedListener extends OnMapLoadedListener {
    void mapLoading();

    void mapFailedToLoad(ArcGISRuntimeException error);

    void mapNotLoaded();
}
