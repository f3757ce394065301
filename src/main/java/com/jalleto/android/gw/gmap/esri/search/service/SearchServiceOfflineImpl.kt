/*
 * Runs a search against the local GMobile SQLite data reached through `gmapConfig.mobileDao`.
 * `search` picks a type filter from the category list, and `searchFromGMobile` queries one page of
 * matches plus per-type counts. It drops matches outside `search.maskPolygon` and builds the total
 * and category list from the counts.
 */
package com.jalleto.android.gw.gmap.esri.search.service

import android.text.TextUtils
import com.jalleto.android.gw.base.map.search.Search
import com.jalleto.android.gw.base.map.search.SearchCategory
import com.jalleto.android.gw.base.map.search.SearchData
import com.jalleto.android.gw.base.map.search.SearchResult
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import com.jalleto.android.gw.gmap.esri.GMapConfig
import com.jalleto.android.gw.gmap.esri.search.entity.OfflineSearchData
import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao

/**
 * 功能描述:  离线搜索Impl
 */
class SearchServiceOfflineImpl(private var search: Search, private var gmapConfig: GMapConfig) : SearchService {

    /**
     * An empty list searches every type; otherwise only the first category's `type` filters the
     * search and the remaining entries are ignored.
     */
    override fun search(keyword: String, page: Int, categoryList: List<SearchCategory>): SearchResult {
        val mobileDao = gmapConfig.mobileDao
        // 查询所有
        if (categoryList.isEmpty()) {
            return this.searchFromGMobile(mobileDao, null, keyword, page)
        } else {
            return this.searchFromGMobile(mobileDao, categoryList[0].type, keyword, page)
        }
    }

    /**
     * 从GMobile数据库进行查询
     */
    private fun searchFromGMobile(mobileDao: IGMobileSqliteDao, type: String?, keyword: String, page: Int): SearchResult {
        val searchDatas = ArrayList<SearchData>()
        val gmapQuickLocateList = mobileDao.queryQuickLocateList(keyword, type, page)
        // The counts come from a separate query that receives no page, and they are not reduced by
        // the mask filter below, so `total` can exceed the items kept.
        val categoryCountMap = mobileDao.queryQuickTypeCountMap(keyword, type)
        // 转换为Search*Data对象
        for (quickLocate in gmapQuickLocateList) {
            val searchData = OfflineSearchData(keyword, quickLocate)
            // 判断是否在search限定区域范围内
            val geometry = searchData.getGeometry()
            val maskPolygon = this.search.maskPolygon
            // With a mask set, an item is kept only if it has geometry that lies within or
            // intersects the mask; without a mask every item is kept.
            if (maskPolygon != null) {
                if (geometry != null && (GeometryUtils.within(geometry, maskPolygon) || GeometryUtils.intersects(geometry, maskPolygon))) {
                    searchDatas.add(searchData)
                }
            } else {
                searchDatas.add(searchData)
            }
        }
        //总获取数
        var total = 0
        // 已指定检索类型
        if (type != null && !TextUtils.isEmpty(type)) {
            val categories = ArrayList<SearchCategory>()
            for ((key, value) in categoryCountMap) {
                if (key == null || key != type) {
                    continue
                }
                total += value
                categories.add(SearchCategory(value, key))
            }
            return SearchResult(total, categories, searchDatas, keyword)
        }
        // 统计获取全部
        val categories = ArrayList<SearchCategory>()
        for ((categoryType, value) in categoryCountMap) {
            total += value
            // The value is added before the null check, so counts {"A":3,null:2} give total 5 but
            // only category "A".
            categories.add(SearchCategory(value, categoryType ?: continue))
        }
        return SearchResult(total, categories, searchDatas, keyword)
    }
}
