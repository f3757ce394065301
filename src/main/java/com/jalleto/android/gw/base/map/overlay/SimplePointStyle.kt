package com.jalleto.android.gw.base.map.overlay

/**
 * 简单点样式
 *
 * @property type Type
 * @property color Int
 * @property size Double
 */
class SimplePointStyle(var type: Type, var color: Int, var size: Double) : PointStyle() {

    enum class Type {
        CIRCLE, CROSS, DIAMOND, SQUARE, TRIANGLE, X
    }
}
