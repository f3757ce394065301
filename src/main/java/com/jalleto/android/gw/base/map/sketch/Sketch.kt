package com.jalleto.android.gw.base.map.sketch

import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point

/**
 * 绘图
 */
interface Sketch {

    /** 绘制结果，未绘制或点数不足时为空 */
    val result: Geometry?

    /** 开始绘制，seed 不为空时以其为初始图形 */
    fun startDraw(type: DrawType?, seed: Geometry?)

    /** 结束绘制 */
    fun stopDraw()

    /** 是否在绘制中 */
    fun isDraw(): Boolean

    /** 撤销上一个点 */
    fun goBack()

    /** 添加点 */
    fun addPoint(point: Point)
}
