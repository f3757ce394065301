package com.jalleto.android.gw.base.map.overlay

/**
 * 文本点样式
 *
 * @property text String
 * @property color Int
 * @property size Double
 * @property hAlign HorizontalAlignment
 * @property vAlign VerticalAlignment
 */
class TextPointSymbol(
    /**
     * Although named Symbol, this is a PointStyle, so PointMarker accepts it.
     */
    var text: String,
    var color: Int,
    var size: Double,
    /**
     * The two alignments together decide where the text sits around the point.
     */
    var hAlign: HorizontalAlignment,
    var vAlign: VerticalAlignment
) : PointStyle() {

    /**
     * 文本水平对齐方式
     */
    enum class HorizontalAlignment {
        CENTER, LEFT, RIGHT
    }

    /**
     * 文本竖直对齐方式
     */
    enum class VerticalAlignment {
        MIDDLE, BOTTOM, TOP
    }
}
