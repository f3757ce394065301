/*
 * Receives the created layers for a map as a varargs array.
 */
package com.jalleto.android.core.esri.utils;

import com.esri.arcgisruntime.layers.Layer;

/**
 * 图层创建回调，创建失败时以空参数回调
 */
public interface ArcMapLoadCallback {
    void loadSuccess(Layer... layers);
}
