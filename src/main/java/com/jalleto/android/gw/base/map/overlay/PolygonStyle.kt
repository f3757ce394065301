package com.jalleto.android.gw.base.map.overlay

/**
 * 面样式
 */
open class PolygonStyle : Style() {
}
