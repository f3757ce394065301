/*
 * Kinds of geometry a sketch can draw: point, line or polygon.
 */
package com.jalleto.android.gw.base.map.sketch

/**
 * 绘制类型
 */
enum class DrawType {
    POINT, POLYLINE, POLYGON
}
