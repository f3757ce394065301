package com.jalleto.android.gw.base.system.config

import com.jalleto.android.core.gps.transform.CoordSystem

/**
 * 七参数配置
 */
class TransformParams7(
    /**
     * 目标坐标系
     */
    var target: CoordSystem,
    /**
     * 是否是反算配置
     */
    var reverse: Boolean,
    /** 大地坐标系计算的中央参数 */
    var meridian: Double,
    /** 七参数dx */
    var dx: Double,
    /** 七参数dy */
    var dy: Double,
    /** 七参数dz */
    var dz: Double,
    /** 七参数wx */
    var wx: Double,
    /** 七参数wy */
    var wy: Double,
    /** 七参数wz */
    var wz: Double,
    /** 七参数k */
    var k: Double,
    /**
     * 投影带，3或6
     */
    var zoneWide: Int = 3,
    /**
     * X轴偏移量
     */
    var offsetX: Double = 0.0,
    /**
     * Y轴偏移量
     */
    var offsetY: Double = 0.0
)
