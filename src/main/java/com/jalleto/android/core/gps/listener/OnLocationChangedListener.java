package com.jalleto.android.core.gps.listener;

import android.location.Location;

import com.jalleto.android.core.base.coord.geometry.Point;

/**
 * 位置变化监听
 */
public interface OnLocationChangedListener {
    /**
     * @param isNavChanged 方向是否变化
     */
    void locationChanged(Location gpsPoint, Point mapPoint, boolean isNavChanged);
}
