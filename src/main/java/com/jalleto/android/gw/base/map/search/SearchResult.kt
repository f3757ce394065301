/*
 * Holds one search result with its total, categories, data and keyword, and can fold another
 * result into itself.
 */
package com.jalleto.android.gw.base.map.search

import android.text.TextUtils

/**
 * 综合搜索（SearchUrl）搜索结果实体
 */
class SearchResult (
    /**
     * 总个数，如：3013
     */
    var total: Int,
    /**
     * 搜索时各数据类型分类列表
     */
    var categoryList: ArrayList<SearchCategory>,
    /**
     * 搜索的数据列表
     */
    var dataList: ArrayList<SearchData>,
        /**
     * 搜索的关键词
     */
    var keyword: String=""
) {
    /**
     * 合并结果
     */
    fun merge(result: SearchResult) {
        // Totals add and lists are joined, so totals 3013 and 20 give 3033; categories with the
        // same type are not combined, so both entries stay.
        total += result.total
        categoryList.addAll(result.categoryList)
        dataList.addAll(result.dataList)
        // The other result's keyword only fills an empty one, so the first non-empty keyword is
        // kept.
        if (TextUtils.isEmpty(keyword)) {
            keyword = result.keyword
        }
    }
}
