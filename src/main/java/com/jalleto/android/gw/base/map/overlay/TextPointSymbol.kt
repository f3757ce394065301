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
class TextPointSymbol(text: String, color: Int, size: Double, hAlign: HorizontalAlignment, vAlign: VerticalAlignment) : PointStyle() {
    /**
     * Although named Symbol, this is a PointStyle, so PointMarker accepts it.
     */
    var text: String = text
    var color: Int = color
    var size: Double = size
    /**
     * The two alignments together decide where the text sits around the point.
     */
    var hAlign: HorizontalAlignment = hAlign
    var vAlign: VerticalAlignment = vAlign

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
