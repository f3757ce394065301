/*
 * Runs a full-text search on the configured GMap server and turns the JSON reply into a
 * SearchResult of category counts and items. search checks the server address, application id and
 * scene id before posting, then builds one OnlineSearchGMap4Data per item and passes each one
 * queryFeature as a callback that looks up a feature through an ArcGIS REST layer query.
 */
package com.jalleto.android.gw.gmap.esri.search.service

import com.fasterxml.jackson.databind.node.ObjectNode
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.search.Search
import com.jalleto.android.gw.base.map.search.SearchCategory
import com.jalleto.android.gw.base.map.search.SearchData
import com.jalleto.android.gw.base.map.search.SearchResult
import com.jalleto.android.gw.base.map.utils.JacksonUtils
import com.jalleto.android.gw.gmap.esri.GMapConfig
import com.jalleto.android.gw.gmap.esri.R
import com.jalleto.android.gw.gmap.esri.query.entity.EsriFeatureSet
import com.jalleto.android.gw.gmap.esri.search.entity.OnlineSearchGMap4Data

/**
 * GMap4全文检索：结果{total, categories[{category, count}], items[]}，
 * 结果没有坐标时按服务ID、图层号和关键字段到对应的ArcGIS REST图层查询要素
 */
class SearchServiceGMap4Impl(private var search: Search, private var gmapConfig: GMapConfig) : SearchService {

    companion object {
        private const val URL_SEARCH = "/rest/MsAPI/fullTextSearch"
    }

    override fun search(keyword: String, page: Int, categoryList: List<SearchCategory>): SearchResult {
        // The server address is checked first, then the application id, then the scene id; any
        // missing one aborts with a RuntimeException before any request is sent.
        val server = search.gmapServer ?: throw RuntimeException(getString(R.string.gmap_esri_error_gmap_server))
        val params = arrayListOf(
                HttpTextEntity("applicationId", gmapConfig.applicationId ?: throw RuntimeException(getString(R.string.gmap_esri_error_no_application_id))),
                HttpTextEntity("sceneId", gmapConfig.sceneId ?: throw RuntimeException(getString(R.string.gmap_esri_error_no_scene_id))),
                HttpTextEntity("keyword", keyword),
                HttpTextEntity("page", page.toString()),
                HttpTextEntity("rows", Search.ROWS_NUMBER.toString()))
        // With no categories the filter is left out; otherwise the types are joined with commas,
        // e.g. poi and road give category=poi,road.
        if (categoryList.isNotEmpty()) {
            params.add(HttpTextEntity("category", categoryList.joinToString(",") { it.type }))
        }
        val result = post(server + URL_SEARCH, params)
        val categories = ArrayList<SearchCategory>()
        result["categories"]?.forEach {
            categories.add(SearchCategory(JacksonUtils.jsonNode2Int(it["count"]), JacksonUtils.jsonNode2String(it["category"]) ?: ""))
        }
        val datas = ArrayList<SearchData>()
        result["items"]?.forEach {
            // Each item is cast and built on its own, so a non-object or malformed item is logged
            // and dropped while the rest of the page is kept.
            try {
                datas.add(OnlineSearchGMap4Data(it as ObjectNode, ::queryFeature))
            } catch (e: Exception) {
                LogUtils.e("SearchServiceGMap4Impl", "无效的检索结果：$it", e)
            }
        }
        return SearchResult(JacksonUtils.jsonNode2Int(result["total"]), categories, datas, keyword)
    }

    /**
     * 按关键字段到服务的图层查询要素，没有服务或没有结果时返回null
     */
    private fun queryFeature(serviceId: String, layerIndex: Int, keyFieldName: String, keyFieldValue: Any): Feature? {
        // Returns null when no locally listed online service has this id.
        val service = gmapConfig.mobileDao.queryOnlineServiceList().firstOrNull { it.serviceId == serviceId } ?: return null
        // The map image URL is preferred over the REST URL, and the result is null when neither is
        // set.
        val restUrl = service.mapImageUrl ?: service.restUrl ?: return null
        val url = "${restUrl.trimEnd('/')}/$layerIndex"
        // The key is always compared as a quoted string and embedded quotes are doubled, e.g. 42
        // gives ID = '42' and a'b gives ID = 'a''b'.
        val value = keyFieldValue.toString().replace("'", "''")
        val node = get("$url/query", listOf(
                HttpTextEntity("where", "$keyFieldName = '$value'"),
                HttpTextEntity("outFields", "*"),
                HttpTextEntity("returnGeometry", "true"),
                HttpTextEntity("f", "json")))
        // Only the first matching feature is returned, and an empty feature set gives null.
        return EsriFeatureSet(url, node).featureList.firstOrNull()
    }
}
