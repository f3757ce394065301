package com.jalleto.android.gw.base.map.overlay

/**
 * 点样式基类
 *
 * @property offsetX Double
 * @property offsetY Double
 * @property angle Double
 */
abstract class PointStyle : Style() {
    /**
     * All default to zero, meaning no shift and no rotation unless set.
     */
    var offsetX = 0.0
    var offsetY = 0.0
    var angle = 0.0
}
