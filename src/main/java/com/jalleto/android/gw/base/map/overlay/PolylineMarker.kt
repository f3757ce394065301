package com.jalleto.android.gw.base.map.overlay

import com.jalleto.android.core.base.coord.geometry.Polyline

/**
 * 线图元
 */
class PolylineMarker(geometry: Polyline, style: PolylineStyle) : Marker(geometry, style) {
}
