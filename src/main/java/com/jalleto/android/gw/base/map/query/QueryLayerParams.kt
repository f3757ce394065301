/*
 * Holds one fixed layer number and a growing list of target IDs; IDs come from the constructor
 * list, addId and addIdList, and each adder returns this so calls can be chained.
 */
package com.jalleto.android.gw.base.map.query

/**
 * 层查询参数模型
 *
 */
class QueryLayerParams {
    /**
     * 查询的图层编号
     */
    val layer: String

    /**
     * 查询的目标ID列表
     */
    var idList = ArrayList<String>()
        private set

    constructor(layer: String) {
        this.layer = layer
    }

    constructor(layer: String, idList: List<String>) {
        this.layer = layer
        // Elements are added to this object's own ArrayList, so later changes to the caller's list
        // do not reach it.
        this.idList.addAll(idList)
    }

    /**
     * 添加查询的目标ID
     */
    fun addId(id: String): QueryLayerParams {
        idList.add(id)
        return this
    }

    /**
     * 添加查询的目标ID列表
     */
    fun addIdList(idList: List<String>): QueryLayerParams {
        this.idList.addAll(idList)
        return this
    }
}
