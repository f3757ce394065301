/*
 * Converts between GPS locations and local plane coordinates with a four-parameter plane
 * transform. Forward, latitude and longitude are projected with the WGS84 Gauss projection around
 * the central meridian l0; the affine parameters then map (north, east) to x and y, and the
 * offsets are added. Backward removes the offsets, applies the other parameter set and inverts the
 * projection. reverse swaps which parameter set serves each direction.
 */
package com.jalleto.android.gw.base.system.transform

import android.location.Location
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.gps.ICoordinateTransform
import com.jalleto.android.gw.base.system.config.TransformParams4

/**
 * 四参数转换：WGS84 经纬度经高斯投影（中央经线 centerD°centerM'centerS"）后按四参数转为地方平面坐标
 */
class CoordinateTransform4(private val params: TransformParams4) : ICoordinateTransform {

    /**
     * Example: 114°30'0" gives 114.5° before conversion to radians.
     */
    private val l0 = Math.toRadians(params.centerD + params.centerM / 60.0 + params.centerS / 3600.0)

    override fun gpsPoint2MapPoint(gpsPoint: Location): Point {
        val ne = Ellipsoid.WGS84.gauss(Math.toRadians(gpsPoint.latitude), Math.toRadians(gpsPoint.longitude), l0)
        val p = with(params) {
            if (reverse) doubleArrayOf(backA, backB, backC, backD, backE, backF) else doubleArrayOf(a, b, c, d, e, f)
        }
        return Point(p[0] * ne[0] + p[1] * ne[1] + p[2] + params.offsetX, p[3] * ne[0] + p[4] * ne[1] + p[5] + params.offsetY, gpsPoint.altitude)
    }

    override fun mapPoint2GpsPoint(mapPoint: Point): Location {
        val p = with(params) {
            if (reverse) doubleArrayOf(a, b, c, d, e, f) else doubleArrayOf(backA, backB, backC, backD, backE, backF)
        }
        val x = mapPoint.x - params.offsetX
        val y = mapPoint.y - params.offsetY
        val bl = Ellipsoid.WGS84.antiGauss(p[0] * x + p[1] * y + p[2], p[3] * x + p[4] * y + p[5], l0)
        val location = Location("four")
        location.latitude = Math.toDegrees(bl[0])
        location.longitude = Math.toDegrees(bl[1])
        location.altitude = mapPoint.z
        return location
    }
}
