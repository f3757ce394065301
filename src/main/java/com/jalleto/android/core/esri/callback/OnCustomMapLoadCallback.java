/*
 * Two factory hooks for layer kinds the framework does not build itself: one takes an online
 * service description with credentials, the other a local file.
 */
package com.jalleto.android.core.esri.callback;

import com.esri.arcgisruntime.layers.Layer;

import java.io.File;

/**
 * 自定义图层加载回调，图层类型未知时由调用方创建图层，返回null表示不处理
 */
public interface OnCustomMapLoadCallback {
    Layer loadOnlineLayer(String layerType, String layers, String url, String username, String password, String token);

    Layer loadOfflineLayer(String layerType, File file);
}
