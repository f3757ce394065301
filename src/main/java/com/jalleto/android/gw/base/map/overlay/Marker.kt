package com.jalleto.android.gw.base.map.overlay

import com.jalleto.android.core.base.coord.geometry.Geometry

/**
 * 图元基类
 *
 * @property geometry Geometry?       图元几何数据
 * @property style Style?             图元样式
 * @property tag Any?                 图元标记
 * @property zIndex Int               图元渲染顺序Index
 * @property attributes HashMap<String, Any?> 属性
 * @property refresh Function0<Unit>?         重新刷新图元状态
 */
abstract class Marker {
    var geometry: Geometry? = null
        set(value) {
            field = value
            refresh?.invoke()
        }
    var style: Style? = null
        set(value) {
            field = value
            refresh?.invoke()
        }
    var tag: Any? = null
    var zIndex: Int = 0
        set(value) {
            // Clamped to 0..99: 150 becomes 99 and -3 becomes 0.
            field = when {
                value>99 -> 99
                value<0 -> 0
                else -> value
            }
            refresh?.invoke()
        }
    var attributes = HashMap<String, Any?>()
    /**
     * Stays null until an overlay attaches it through setRefresh, so changes made before then
     * redraw nothing.
     */
    internal var refresh: (() -> Unit)? = null

    constructor()

    /**
     * These assignments run through the setters, but refresh is still null here.
     */
    constructor(geometry: Geometry, style: Style) : this() {
        this.geometry = geometry
        this.style = style
    }
}
