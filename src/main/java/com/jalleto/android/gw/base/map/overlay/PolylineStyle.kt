package com.jalleto.android.gw.base.map.overlay

/**
 * 线样式
 */
open class PolylineStyle : Style() {
}
