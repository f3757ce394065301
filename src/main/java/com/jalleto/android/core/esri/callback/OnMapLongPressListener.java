/*
 * Single hook for a long press; it returns nothing, so it cannot consume the gesture.
 */
package com.jalleto.android.core.esri.callback;

import android.view.MotionEvent;

/**
 * 地图长按监听
 */
public interface OnMapLongPressListener {
    void onLongPress(MotionEvent event);
}
