/*
 * Single hook that receives the Android motion event of a single tap on the map.
 */
package com.jalleto.android.core.esri.callback;

import android.view.MotionEvent;

/**
 * 地图单击监听，返回true表示已消费
 */
public interface OnMapSingleTapListener {
    boolean onSingleTap(MotionEvent event);
}
