/*
 * Reports each load-status transition together with the ArcGIS layer it belongs to.
 */
package com.jalleto.android.core.esri.callback;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;

/**
 * 图层加载状态改变监听
 */
public interface OnLayerStatusChangedListener {
    void statusChanged(Layer layer, LoadStatus status);
}
