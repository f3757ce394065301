/*
 * Single hook that takes a raw Android motion event and answers with a boolean.
 */
package com.jalleto.android.core.esri.callback;

import android.view.MotionEvent;

/**
 * 地图触摸监听，返回true表示已消费
 */
public interface OnMapTouchListener {
    boolean onTouch(MotionEvent event);
}
