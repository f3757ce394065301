/*
 * Ellipsoid math used by the coordinate transforms: the Gauss projection forward and inverse as
 * truncated series, and conversion between geodetic and Earth-centred XYZ coordinates. An
 * ellipsoid is defined by its semi-major axis a and inverse flattening f; the eccentricity terms
 * are derived from them once.
 */
package com.jalleto.android.gw.base.system.transform

import kotlin.math.*

/**
 * 椭球、高斯投影（含 500000 东偏）及空间直角坐标换算，角度均为弧度
 */
internal class Ellipsoid(val a: Double, f: Double) {
    // e² = (2 - 1/f)/f; for WGS84 this is about 0.00669438.
    val e2 = (2 - 1 / f) / f
    private val ep2 = e2 / (1 - e2)
    private val m0 = 1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256

    /** 大地坐标 -> 高斯平面 (north, east) */
    fun gauss(b: Double, l: Double, l0: Double): DoubleArray {
        val e4 = e2 * e2
        val e6 = e4 * e2
        val m = a * (m0 * b - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * sin(2 * b) +
                (15 * e4 / 256 + 45 * e6 / 1024) * sin(4 * b) - 35 * e6 / 3072 * sin(6 * b))
        val n = a / sqrt(1 - e2 * sin(b).pow(2))
        val t2 = tan(b).pow(2)
        val c = ep2 * cos(b).pow(2)
        // x is the longitude difference scaled by cos b; at b = 0 and l = l0 the outputs reduce to
        // north 0 and east 500000.
        val x = (l - l0) * cos(b)
        val north = m + n * tan(b) * (x * x / 2 + (5 - t2 + 9 * c + 4 * c * c) * x.pow(4) / 24 + (61 - 58 * t2 + t2 * t2) * x.pow(6) / 720)
        val east = n * (x + (1 - t2 + c) * x.pow(3) / 6 + (5 - 18 * t2 + t2 * t2 + 14 * c - 58 * t2 * c) * x.pow(5) / 120) + 500000
        return doubleArrayOf(north, east)
    }

    /** 高斯平面 -> 大地坐标 (b, l) */
    fun antiGauss(north: Double, east: Double, l0: Double): DoubleArray {
        val mu = north / (a * m0)
        val e1 = (1 - sqrt(1 - e2)) / (1 + sqrt(1 - e2))
        val bf = mu + (3 * e1 / 2 - 27 * e1.pow(3) / 32) * sin(2 * mu) + (21 * e1 * e1 / 16 - 55 * e1.pow(4) / 32) * sin(4 * mu) +
                151 * e1.pow(3) / 96 * sin(6 * mu) + 1097 * e1.pow(4) / 512 * sin(8 * mu)
        val s = 1 - e2 * sin(bf).pow(2)
        val nf = a / sqrt(s)
        val rf = a * (1 - e2) / s.pow(1.5)
        val t = tan(bf)
        val t2 = t * t
        val c = ep2 * cos(bf).pow(2)
        // d measures east from the 500000 false easting, in units of the footpoint radius nf.
        val d = (east - 500000) / nf
        val b = bf - nf * t / rf * (d * d / 2 - (5 + 3 * t2 + 10 * c - 4 * c * c - 9 * ep2) * d.pow(4) / 24 +
                (61 + 90 * t2 + 298 * c + 45 * t2 * t2 - 252 * ep2 - 3 * c * c) * d.pow(6) / 720)
        val l = l0 + (d - (1 + 2 * t2 + c) * d.pow(3) / 6 + (5 - 2 * c + 28 * t2 - 3 * c * c + 8 * ep2 + 24 * t2 * t2) * d.pow(5) / 120) / cos(bf)
        return doubleArrayOf(b, l)
    }

    /** 大地坐标 -> 空间直角坐标 */
    fun toXyz(b: Double, l: Double, h: Double): DoubleArray {
        val n = a / sqrt(1 - e2 * sin(b).pow(2))
        // Example: b = l = h = 0 gives (a, 0, 0).
        return doubleArrayOf((n + h) * cos(b) * cos(l), (n + h) * cos(b) * sin(l), (n * (1 - e2) + h) * sin(b))
    }

    /** 空间直角坐标 -> 大地坐标 (b, l, h) */
    fun toBlh(xyz: DoubleArray): DoubleArray {
        val p = hypot(xyz[0], xyz[1])
        // Starts from the height-zero latitude and refines latitude and height six times, with no
        // convergence check.
        var b = atan2(xyz[2], p * (1 - e2))
        var h = 0.0
        repeat(6) {
            val n = a / sqrt(1 - e2 * sin(b).pow(2))
            h = p / cos(b) - n
            b = atan2(xyz[2], p * (1 - e2 * n / (n + h)))
        }
        return doubleArrayOf(b, atan2(xyz[1], xyz[0]), h)
    }

    companion object {
        val WGS84 = Ellipsoid(6378137.0, 298.257223563)
    }
}
