package com.jalleto.android.gw.base.map

import com.jalleto.android.core.base.coord.geometry.Envelope

/**
 * 地图服务信息
 *
 * @property wkid 坐标系
 * @property initEnv 初始化范围
 * @property fullEnv 全图范围
 * @property tileInfo 瓦片信息（由地图视图得到时为空）
 */
class MapInfo(val wkid: Int, val initEnv: Envelope, val fullEnv: Envelope, val tileInfo: TileInfo?)
