package com.jalleto.android.gw.base.map

import com.jalleto.android.core.base.coord.geometry.Point

/**
 * 瓦片信息
 */
class TileInfo(val format: String, val dpi: Int, val rows: Int, val cols: Int, val origin: Point, val lods: List<TileLevel>)
