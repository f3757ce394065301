package com.jalleto.android.gw.base.map

/**
 * 瓦片级别
 */
class TileLevel(val level: Int, val resolution: Double, val scale: Double)
