/*
 * Holds either a wkid (text null) or well-known text (wkid 0).
 */
package com.jalleto.android.gw.base.map.tools

/**
 * 空间参考：wkid 或 wkText 二选一
 */
class SpatialReference private constructor(val wkid: Int, val wkText: String?) {
    constructor(wkid: Int) : this(wkid, null)
    constructor(wkText: String) : this(0, wkText)
}
