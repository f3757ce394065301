package com.jalleto.android.gw.base.map.overlay

import com.jalleto.android.core.base.coord.geometry.Geometry

/**
 * 面图元
 */
class PolygonMarker(geometry: Geometry, style: PolygonStyle) : Marker(geometry, style) {
}
