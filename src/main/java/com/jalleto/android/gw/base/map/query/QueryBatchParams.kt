/*
 * Holds one query area and a list of per-layer parameters for a batch query; both setters return
 * the same instance so calls can be chained.
 */
package com.jalleto.android.gw.base.map.query

import com.jalleto.android.core.base.coord.geometry.Polygon

/**
 * 分层分组批量查询参数模型
 *
 */
class QueryBatchParams {

    /**
     * 批量查询的区域
     */
    var polygon: Polygon? = null
        private set

    /**
     * 层查询参数列表
     */
    var layerList = ArrayList<QueryLayerParams>()
        private set

    /**
     * 设置查询的区域
     */
    fun setPolygon(polygon: Polygon): QueryBatchParams {
        this.polygon = polygon
        return this
    }

    /**
     * 添加查询参数
     */
    fun addLayerParams(layerParams: QueryLayerParams): QueryBatchParams {
        // Duplicates are kept, so adding the same layer parameters twice puts them in the list
        // twice.
        layerList.add(layerParams)
        return this
    }
}
