/*
 * Identity coordinate transform: GPS longitude, latitude and altitude map straight to a point's x,
 * y and z and back, with no datum or projection change.
 */
package com.jalleto.android.gw.base.system.transform

import android.location.Location
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.gps.ICoordinateTransform

class CoordinateTransformNone : ICoordinateTransform {

    override fun gpsPoint2MapPoint(gpsPoint: Location): Point {
        return Point(gpsPoint.longitude, gpsPoint.latitude, gpsPoint.altitude)
    }

    override fun mapPoint2GpsPoint(mapPoint: Point): Location {
        val location = Location("none")
        location.longitude = mapPoint.x
        location.latitude = mapPoint.y
        location.altitude = mapPoint.z

        return location
    }

}
