/*
 * Runs an online place search against the server in `Search.gmapServer`, using the app key and
 * version from `GMapConfig`. `search` builds a JSON request body from the keyword, page and
 * selected categories. It posts the body with `postJson` and turns the JSON reply into a
 * `SearchResult` of category counts, result items and a total.
 */
package com.jalleto.android.gw.gmap.esri.search.service

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.gw.base.map.search.Search
import com.jalleto.android.gw.base.map.search.SearchCategory
import com.jalleto.android.gw.base.map.search.SearchData
import com.jalleto.android.gw.base.map.search.SearchResult
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.gw.gmap.esri.GMapConfig
import com.jalleto.android.gw.gmap.esri.R
import com.jalleto.android.gw.gmap.esri.search.entity.OnlineSearchGMap5Data
import org.json.JSONArray
import org.json.JSONObject

class SearchServiceGMap5Impl(private var search: Search, private var gmapConfig: GMapConfig) : SearchService {

    companion object {
        /**
         * 在线地点搜索URL
         */
        private const val URL_GMAP_SEARCH = "/search"
    }

    /**
     * Returns null when no server is set, and also when the reply lacks `data`, `categories` or
     * `subItems`. It throws when the app key or version is missing, or when the server does not
     * report success.
     */
    override fun search(keyword: String, page: Int, categoryList: List<SearchCategory>): SearchResult? {
        if (search.gmapServer == null) {
            LogUtils.d(getString(R.string.gmap_esri_error_gmap_server))
            return null
        }
        val appKey: String = gmapConfig.gMapAppKey ?: throw RuntimeException(getString(R.string.gmap_esri_error_no_gmap_app_key))
        val version: String = gmapConfig.gMapVersion ?: throw RuntimeException(getString(R.string.gmap_esri_error_no_gmap_version))
        val baseUrl = "${search.gmapServer}/${version}"
        val url = "${baseUrl}${URL_GMAP_SEARCH}"
        val body = JSONObject().apply {
            put("keyword", keyword)
            val username = MapView.username
            username?.let {
                put("user", it)
            }
            put("appKey", appKey)
            put("server", baseUrl)
            // The page is sent zero-based and as a string, so caller page 1 becomes "0".
            put("page", "${page - 1}")
            put("rows", Search.ROWS_NUMBER.toString())
            // 拼装查询类型
            if (categoryList.isNotEmpty()) {
                // 按 tree 来排序
                val categories = categoryList.sortedBy { it.tree }
                var treeArray: JSONArray? = null
                var treeIndex = ""
                // Inside this nested `apply`, `put` targets the new category object, not the
                // request body; `also` then attaches the finished object to the body under
                // "category".
                JSONObject().apply {
                    for (category in categories) {
                        val curTreeIndex = category.tree
                        // Once the array is reset here, later `put` calls on `treeArray` go into
                        // the array just registered for the current tree.
                        if (treeArray == null || treeIndex == "" || treeIndex != curTreeIndex) {
                            treeArray = JSONArray()
                            // 一个 tree 对应一个 JsonArrays
                            put(curTreeIndex, treeArray)
                        }
                        if (curTreeIndex != treeIndex) {
                            treeIndex = curTreeIndex
                        }
                        val typeObj = JSONObject()
                        typeObj.put("id", category.id)
                        typeObj.put("name", category.type)
                        typeObj.put("count", category.count)
                        treeArray?.put(typeObj)
                    }
                }.also {
                    put("category", it)
                }
            }
        }.toString()
        val responseObj = postJson(url, body)
        // 判断是否失败
        val isSuccess = responseObj.get("success")?.booleanValue()
        // A missing or false `success` counts as failure; the server's `msg` becomes the exception
        // text, or a fixed fallback when `msg` is absent.
        if (isSuccess == null || !isSuccess) {
            var msg = responseObj.get("msg")?.textValue()
            if (msg == null) {
                msg = "搜索失败"
            }
            throw RuntimeException(msg)
        }
        // 判断数据是否为null
        val data: JsonNode = responseObj.get("data") ?: return null
        // 解析类型
        val categories = ArrayList<SearchCategory>()
        val categoriesNode = data.get("categories") ?: return null
        for (field in categoriesNode.fields()) {
            val treeNo = field.key ?: continue
            // Entries under a tree key that are not arrays are skipped; within an array, a missing
            // count becomes 0 and a missing name or id becomes an empty string.
            val json = field.value as? ArrayNode ?: continue
            for (node in json) {
                val count = node.get("count")?.intValue() ?: 0
                val name = node.get("name")?.textValue() ?: ""
                val id = node.get("id")?.textValue() ?: ""
                categories.add(SearchCategory(count, name, id, treeNo))
            }
        }
        // 解析数据
        val results = ArrayList<SearchData>()
        val subItems = data.get("subItems") ?: return null
        for (node in subItems) {
            // Each item node is handed to `OnlineSearchGMap5Data` together with the config.
            val searchData = OnlineSearchGMap5Data(node, gmapConfig)
            results.add(searchData)
        }
        // 解析页相关数据
        val total = data.get("total")?.intValue() ?: 0
        return SearchResult(total, categories, results, keyword)
    }
}
