package com.jalleto.android.gw.base.map.overlay

import com.jalleto.android.core.base.coord.geometry.Point

/**
 * 点元素
 */
class PointMarker(geometry: Point, style: PointStyle) : Marker(geometry, style) {
}
