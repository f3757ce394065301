/*
 * Adds marker management to a layer: subclasses store markers, answer screen-point hit queries and
 * install each marker's refresh callback through setRefresh. Changing zIndex re-runs every
 * marker's callback, and reload is final and does nothing.
 */
package com.jalleto.android.gw.base.map.overlay

import android.graphics.Point

import com.jalleto.android.gw.base.map.layer.Layer

/**
 * 空间信息图层基类
 *
 * @property zIndex Int 空间图层渲染顺序Index
 */
abstract class Overlay : Layer() {
    abstract fun addMarker(marker: Marker)
    abstract fun addMarker(markerList: List<Marker>)
    abstract fun removeMarker(marker: Marker)
    abstract val markerList: List<Marker>
    abstract fun clearMarker()
    abstract fun queryByScreenPoint(screen: Point): List<Marker>
    /**
     * An unchanged value returns early, so markers are refreshed only on a real change.
     */
    var zIndex: Int = 0
        set(value){
            if(field == value){
                return
            }
            field = value
            markerList.forEach {
                it.refresh?.invoke()
            }
        }

    override final fun reload() {
    }

    /**
     * Lets subclasses set the marker's internal refresh hook, which its geometry, style and zIndex
     * setters invoke.
     */
    protected fun setRefresh(marker: Marker, refresh: (() -> Unit)){
        marker.refresh = refresh
    }
}
