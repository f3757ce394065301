package com.jalleto.android.gw.base.map.query

import com.jalleto.android.core.base.coord.geometry.Polygon

/**
 * 查询参数模型
 *
 */
class QueryParams {
    /**
     * 查询的图层编号
     */
    val layer: String

    /**
     * 查询的区域
     */
    var polygon: Polygon? = null
        private set

    /**
     * 查询的目标ID列表
     */
    var idList = ArrayList<String>()
        private set

    /**
     * 图层编号构造函数
     *
     * @param layer 图层编号
     */
    constructor(layer: String) {
        // With only a layer, polygon stays null and idList stays empty until the chained setters
        // are called.
        this.layer = layer
    }

    /**
     * 图层编号和区域构造函数
     *
     * @param layer 图层编号
     * @param polygon 区域
     */
    constructor(layer: String, polygon: Polygon) {
        this.layer = layer
        this.polygon = polygon
    }

    /**
     * 图层编号和ID列表构造函数
     *
     * @param layer 图层编号
     * @param idList id列表
     */
    constructor(layer: String, idList: List<String>) {
        this.layer = layer
        // The elements are copied into this object's own list, so later changes to the argument do
        // not affect this query.
        this.idList.addAll(idList)
    }

    /**
     * 图层、区域、ID列表构造函数
     *
     * @param layer 图层编号
     * @param polygon 区域
     * @param idList id列表
     */
    constructor(layer: String, polygon: Polygon, idList: List<String>) {
        this.layer = layer
        this.polygon = polygon
        this.idList.addAll(idList)
    }

    /**
     * 设置查询的区域
     */
    fun setPolygon(polygon: Polygon?): QueryParams {
        // Unlike the constructors, this accepts null, so setPolygon(null) clears an area that was
        // set earlier.
        this.polygon = polygon
        return this
    }

    /**
     * 添加查询的目标ID
     */
    fun addId(id: String): QueryParams {
        // Ids are appended with no duplicate check. Both add methods return this for chaining.
        idList.add(id)
        return this
    }

    /**
     * 添加查询的目标ID列表
     */
    fun addIdList(idList: List<String>): QueryParams {
        this.idList.addAll(idList)
        return this
    }
}
