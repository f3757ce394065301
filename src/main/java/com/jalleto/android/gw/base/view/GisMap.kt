package com.jalleto.android.gw.base.view

import com.jalleto.android.gw.base.map.CoreMap

/**
 * 地图控件基类，由各地图引擎实现
 */
abstract class GisMap : CoreMap
