package com.jalleto.android.gw.base.map.overlay

/**
 * 简单线样式
 *
 * @property type Type
 * @property color Int
 * @property width Double
 */
class SimplePolylineStyle(type: Type, color: Int, width: Double) : PolylineStyle() {
    var type: Type = type
    var color: Int = color
    var width: Double = width

    enum class Type {
        SOLID, DASH, DOT, DASH_DOT, NULL
    }
}
