package com.jalleto.android.gw.base.map.search

/**
 * 综合搜索（SearchUrl）搜索结果的分类实体
 */
class SearchCategory (
    /**
     * 个数，如：801
     */
    var count: Int,
    /**
     * 图层名称，如：市内地址点
     */
    var type: String,
    /**
     * 图层编号
     */
    var id:String="",

    /**
     * 该图层类型对应的图标完整地址
     */
    var tree: String=""
)
