/*
 * Single no-argument callback, and the parent of the fuller load-status listener.
 */
package com.jalleto.android.core.esri.callback;

/**
 * 地图加载完成监听
 */
public interface OnMapLoadedListener {
    void mapLoaded();
}
