package com.jalleto.android.gw.base.map.query

import com.jalleto.android.core.base.coord.geometry.Geometry

/**
 * 开放标准序列接口查询参数类
 *
 */
class QueryRestParams {
    /**
     * where 条件
     */
    var where: String? = null

    /**
     * 返回数据字段列表
     */
    var outFields: String = "*"

    /**
     * 是否需要返回几何图形
     */
    var isReturnGeometry: Boolean = true

    /**
     * 几何图形条件
     */
    var geometry: Geometry? = null
}
