package com.jalleto.android.gw.base.map.overlay

/**
 * 简单线样式
 *
 * @property type Type
 * @property color Int
 * @property width Double
 */
class SimplePolylineStyle(var type: Type, var color: Int, var width: Double) : PolylineStyle() {

    enum class Type {
        SOLID, DASH, DOT, DASH_DOT, NULL
    }
}
