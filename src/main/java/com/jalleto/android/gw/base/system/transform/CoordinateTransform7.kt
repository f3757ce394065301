/*
 * Converts GPS locations to projected map points and back with a seven-parameter Bursa transform.
 * Forward, WGS84 latitude, longitude and height become Earth-centred XYZ; these are shifted,
 * rotated and scaled, turned into geodetic coordinates on the target ellipsoid, and
 * Gauss-projected. Backward runs the same chain in reverse. The two subclasses differ only in the
 * rotation sign.
 */
package com.jalleto.android.gw.base.system.transform

import android.location.Location
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.gps.ICoordinateTransform
import com.jalleto.android.gw.base.system.config.TransformParams7
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * 七参数转换（布尔莎模型，旋转为秒、尺度为 ppm）：WGS84 -> 目标椭球 -> 高斯投影平面坐标
 *
 * @param sign 旋转方向：1 为位置矢量法，-1 为坐标框架法
 */
abstract class CoordinateTransform7(private val params: TransformParams7, private val sign: Int) : ICoordinateTransform {

    /**
     * The target ellipsoid is chosen by the first of these digit groups found in its name; a name
     * with none of them gets a = 6378137 and 1/f = 298.257222101.
     */
    private val target: Ellipsoid = params.target.name.let {
        when {
            it.contains("54") -> Ellipsoid(6378245.0, 298.3)
            it.contains("80") -> Ellipsoid(6378140.0, 298.257)
            it.contains("84") -> Ellipsoid.WGS84
            else -> Ellipsoid(6378137.0, 298.257222101)
        }
    }

    /** 未配置中央经线时，反算沿用最近一次正算所在投影带 */
    private var lastMeridian = 0.0

    /** 中央经线（弧度），未配置时按投影带计算 */
    private fun meridian(lonDegree: Double): Double {
        if (!params.meridian.isNaN()) return Math.toRadians(params.meridian)
        // The zone meridian comes from the longitude: 113.4° gives floor(18.9)*6+3 = 111° in 6°
        // zones, or round(37.8)*3 = 114° otherwise.
        lastMeridian = Math.toRadians(if (params.zoneWide == 6) floor(lonDegree / 6) * 6 + 3 else (lonDegree / 3).roundToInt() * 3.0)
        return lastMeridian
    }

    private fun bursa(xyz: DoubleArray, forward: Boolean): DoubleArray {
        // s is +1 for the forward direction unless reverse is set; -1 negates the shifts,
        // rotations and scale for the way back.
        val s = if (forward != params.reverse) 1.0 else -1.0
        val r = Math.PI / 180 / 3600 * sign * s
        val rx = params.wx * r
        val ry = params.wy * r
        val rz = params.wz * r
        val m = 1 + params.k * 1e-6 * s
        val (x, y, z) = xyz.toList()
        return doubleArrayOf(
            params.dx * s + m * (x - rz * y + ry * z),
            params.dy * s + m * (rz * x + y - rx * z),
            params.dz * s + m * (-ry * x + rx * y + z)
        )
    }

    override fun gpsPoint2MapPoint(gpsPoint: Location): Point {
        val xyz = Ellipsoid.WGS84.toXyz(Math.toRadians(gpsPoint.latitude), Math.toRadians(gpsPoint.longitude), gpsPoint.altitude)
        val blh = target.toBlh(bursa(xyz, true))
        val ne = target.gauss(blh[0], blh[1], meridian(gpsPoint.longitude))
        // Map x is the projected east and y the north, each with its offset added.
        return Point(ne[1] + params.offsetX, ne[0] + params.offsetY, blh[2])
    }

    override fun mapPoint2GpsPoint(mapPoint: Point): Location {
        // Before any forward call, lastMeridian is still 0.
        val l0 = if (params.meridian.isNaN()) lastMeridian else Math.toRadians(params.meridian)
        val bl = target.antiGauss(mapPoint.y - params.offsetY, mapPoint.x - params.offsetX, l0)
        val z = if (mapPoint.z.isNaN()) 0.0 else mapPoint.z
        val blh = Ellipsoid.WGS84.toBlh(bursa(target.toXyz(bl[0], bl[1], z), false))
        val location = Location("seven")
        location.latitude = Math.toDegrees(blh[0])
        location.longitude = Math.toDegrees(blh[1])
        location.altitude = blh[2]
        return location
    }
}

/** 七参数转换（位置矢量法） */
class CoordinateTransform7First(params: TransformParams7) : CoordinateTransform7(params, 1)

/** 七参数转换（坐标框架法） */
class CoordinateTransform7Second(params: TransformParams7) : CoordinateTransform7(params, -1)
