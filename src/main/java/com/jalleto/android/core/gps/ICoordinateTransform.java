/*
 * Declares the two-way conversion between a device GPS Location and a map-coordinate Point.
 */
package com.jalleto.android.core.gps;

import android.location.Location;

import com.jalleto.android.core.base.coord.geometry.Point;

/**
 * GPS坐标与地图坐标互转
 */
public interface ICoordinateTransform {

    Point gpsPoint2MapPoint(Location gpsPoint);

    Location mapPoint2GpsPoint(Point mapPoint);
}
