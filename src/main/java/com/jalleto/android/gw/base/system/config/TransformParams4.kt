package com.jalleto.android.gw.base.system.config

/**
 * <P>
 * 四参数配置
 * </P>
 */
class TransformParams4(
    /**
     * 是否是反算配置
     */
    var reverse: Boolean = false,
    /**
     * 中心点的经度 度
     */
    var centerD: Int,
    /**
     * 中心点的经度 分
     */
    var centerM: Int,
    /**
     * 中心点的经度 秒
     */
    var centerS: Int,

    /** 正算参数 */
    var a: Double,
    var b: Double,
    var c: Double,
    var d: Double,
    var e: Double,
    var f: Double,

    /** 反算参数 */
    var backA: Double,
    var backB: Double,
    var backC: Double,
    var backD: Double,
    var backE: Double,
    var backF: Double,
    /**
     * X轴偏移量
     */
    var offsetX: Double = 0.0,
    /**
     * Y轴偏移量
     */
    var offsetY: Double = 0.0
)
