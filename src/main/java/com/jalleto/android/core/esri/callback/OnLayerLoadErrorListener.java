/*
 * Receives a text description and the cause each time a layer fails to load.
 */
package com.jalleto.android.core.esri.callback;

/**
 * 图层加载出错监听
 */
public interface OnLayerLoadErrorListener {
    void layerLoadedError(String message, Throwable throwable);
}
