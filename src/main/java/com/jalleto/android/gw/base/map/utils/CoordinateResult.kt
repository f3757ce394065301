package com.jalleto.android.gw.base.map.utils

import com.jalleto.android.core.base.coord.geometry.Point

/**
 * 坐标计算结果类
 */
class CoordinateResult(
        var distance: Double,
        var point: Point)
