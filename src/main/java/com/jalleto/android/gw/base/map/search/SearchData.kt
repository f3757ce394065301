/*
 * Base for one search result entry: subclasses supply the detail flag, geometry and feature, both
 * directly and through success and error callbacks, while getPoint derives the center from
 * getGeometry and caches it.
 */
package com.jalleto.android.gw.base.map.search

import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.utils.GeometryUtils

/**
 * 综合搜索（SearchUrl）搜索结果的数据实体
 */
abstract class SearchData(
    /**
     * 完整文档的ID
     */
    var id: String,
    /**
     * 分类，如：收费站
     */
    var category: String,
    /**
     * 标题
     */
    var title: CharSequence,
    /**
     * 摘要内容
     */
    var content: CharSequence
) {

    /**
     * 是否有详情
     */
    abstract fun hasDetail(): Boolean

    /**
     * 获取对象的几何数据
     */
    abstract fun getGeometry(): Geometry?

    /**
     * 获取对象的Feature数据
     */
    abstract fun getFeature(): Feature?

    /**
     * 获取对象的几何数据
     */
    abstract fun getGeometryAsync(success: ((Geometry) -> Unit), error: ((Exception) -> Unit))

    /**
     * 获取对象的Feature数据
     */
    abstract fun getFeatureAsync(success: ((Feature) -> Unit), error: ((Exception) -> Unit))

    /**
     * 几何中心点
     */
    private var point: Point? = null

    /**
     * 获取中心点，首次调用时由几何数据计算并缓存
     */
    open fun getPoint(): Point? {
        // The center is computed once, on the first call where getGeometry returns non-null; later
        // calls return the stored point without calling getGeometry again.
        if (point == null) {
            // With no geometry, null is returned and nothing is cached, so the next call tries
            // getGeometry again.
            val geometry = getGeometry() ?: return point
            point = GeometryUtils.center(geometry)
        }
        return point
    }
}
