package com.jalleto.android.gw.base.map.overlay

import android.graphics.drawable.BitmapDrawable

/**
 * 图片点样式
 *
 * @property drawable BitmapDrawable
 * @property width Double
 * @property height Double
 */
class PicturePointStyle(var drawable: BitmapDrawable) : PointStyle() {
    /**
     * Taken from the drawable once; assigning a new drawable later leaves width and height
     * unchanged.
     */
    var width = drawable.intrinsicWidth.toDouble()
    var height = drawable.intrinsicHeight.toDouble()
}
