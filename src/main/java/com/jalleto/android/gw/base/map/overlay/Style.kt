package com.jalleto.android.gw.base.map.overlay

/**
 * 样式基类
 */
open class Style {
}
