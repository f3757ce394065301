package com.jalleto.android.gw.base.map.overlay

/**
 * 简单面样式
 *
 * @property type Type
 * @property color Int
 * @property line PolylineStyle
 */
class SimplePolygonStyle(
    var type: Type,
    var color: Int,
    /**
     * The outline is styled separately from the fill.
     */
    var line: PolylineStyle
) : PolygonStyle() {

    /**
     * The fill pattern. NULL is an ordinary constant for a hollow fill and has nothing to do with
     * Kotlin null.
     */
    enum class Type {
        /**
         * 反斜线
         */
        BACKWARD_DIAGONAL,
        /**
         * 正斜线
         */
        FORWARD_DIAGONAL,
        /**
         * 斜十字线
         */
        DIAGONAL_CROSS,
        /**
         * 横线、线条是水平的
         */
        HORIZONTAL,
        /**
         * 竖线、线条是垂直的
         */
        VERTICAL,
        /**
         * 十字线
         */
        CROSS,
        /**
         * 实心
         */
        SOLID,
        /**
         * 空心
         */
        NULL,
    }
}
