/*
 * Single hook that receives the raw Android motion event of a double tap.
 */
package com.jalleto.android.core.esri.callback;

import android.view.MotionEvent;

/**
 * 地图双击监听，返回true表示已消费，不再执行默认缩放
 */
public interface OnMapDoubleTapListener {
    boolean onDoubleTap(MotionEvent event);
}
