package com.jalleto.android.gw.base.map.overlay

/**
 * 简单点样式
 *
 * @property type Type
 * @property color Int
 * @property size Double
 */
class SimplePointStyle(type: Type, color: Int, size: Double) : PointStyle() {
    var type: Type = type
    var color: Int = color
    var size: Double = size

    enum class Type {
        CIRCLE, CROSS, DIAMOND, SQUARE, TRIANGLE, X
    }
}
