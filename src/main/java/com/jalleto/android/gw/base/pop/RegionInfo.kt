/*
 * A region tree node; passing a parent appends the new node to that parent's children, so the tree
 * builds itself during construction.
 */
package com.jalleto.android.gw.base.pop

/**
 * 地区（树节点）
 */
class RegionInfo(val regionCode: String, val regionName: String, val parent: RegionInfo? = null) {
    val children = ArrayList<RegionInfo>()

    init {
        parent?.children?.add(this)
    }

    /** 在本节点及其下级中查找编码 */
    fun getRegionByCode(code: String): RegionInfo? {
        if (regionCode == code) return this
        children.forEach { child -> child.getRegionByCode(code)?.let { return it } }
        return null
    }
}
