/*
 * Single callback that carries the map rotation as a double.
 */
package com.jalleto.android.core.esri.callback;

/**
 * 地图旋转监听
 */
public interface OnMapRotateListener {
    void onRotate(double rotation);
}
