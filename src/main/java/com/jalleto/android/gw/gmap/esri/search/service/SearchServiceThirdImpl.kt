/*
 * Runs a place search against one of three web map services (Tianditu, Baidu or Amap) and converts
 * each service's JSON reply into a common SearchResult. The public search method reads the three
 * service keys and picks a provider, either from the first requested category or from search.type.
 * Each provider method first resolves a city from search.city or the current GPS address, then
 * builds request parameters and sends them through the shared get helper. The Amap and Baidu paths
 * can call themselves again with a corrected city name, and those two paths drop results outside
 * search.maskPolygon when one is set.
 */
package com.jalleto.android.gw.gmap.esri.search.service

import android.location.Location
import android.text.TextUtils
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.IntNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.node.TextNode
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.AppPath
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.AssetsUtils
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.gps.GpsLocation
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.gw.base.map.search.Search
import com.jalleto.android.gw.base.map.search.SearchCategory
import com.jalleto.android.gw.base.map.search.SearchData
import com.jalleto.android.gw.base.map.search.SearchResult
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import com.jalleto.android.gw.gmap.esri.R
import com.jalleto.android.gw.gmap.esri.search.entity.AmapSearchData
import com.jalleto.android.gw.gmap.esri.search.entity.BaiduSearchData
import com.jalleto.android.gw.gmap.esri.search.entity.TDTSearchData
import com.jalleto.android.gw.gmap.esri.search.sqlite.AdminCodeDaoImpl
import java.io.File
import org.json.JSONObject

/**
 * 第三方服务(天地图服务、百度地图服务、高德地图服务)
 */
class SearchServiceThirdImpl(var search: Search) : SearchService {
    /**
     * File name and endpoint constants shared by every provider path.
     */
    companion object {
        /**
         * Name of the admin-code database file in the app SQLite folder, which searchFromTDT
         * copies from assets when it is missing.
         */
        private const val CITY_ADMIN_CODE = "admin_code.db"
        private const val URL_SEARCH_AMAP = "https://restapi.amap.com/v3/place/text"
        private const val URL_SEARCH_TDT = "https://api.tianditu.gov.cn/v2/search"
        private const val URL_SEARCH_BAI_DU = "https://api.map.baidu.com/place/v2/search"
    }

    /**
     * Returns null when no provider is chosen. That happens when the first category's type matches
     * none of the three localized names, when the type is not handled, or when AUTO finds no key
     * at all.
     */
    override fun search(
        keyword: String,
        page: Int,
        categoryList: List<SearchCategory>
    ): SearchResult? {
        // The keys are read again from meta-data on every call, and each one may be null. A null
        // key passed to a provider method makes that method throw instead of returning.
        var mAmapKey = AppUtils.getMetaDataString(AppData.getContext(), "com.amap.api.web.server", null)
        var mBaiduKey =
            AppUtils.getMetaDataString(AppData.getContext(), "com.baidu.api.web.server", null)
        var mTdtKey =
            AppUtils.getMetaDataString(AppData.getContext(), "com.tdt.api.browser.server", null)
        var result: SearchResult? = null
        // With no categories, search.type decides the provider. AMAP, TDT and BAIDU use their own
        // key even if it is null, so a missing key ends in an exception rather than a null result.
        if (categoryList.isEmpty()) {
            result = when (search.type) {
                Search.ExtendType.AMAP -> {
                    searchFromAmap(keyword, page, mAmapKey)
                }
                Search.ExtendType.TDT -> {
                    searchFromTDT(keyword, page, mTdtKey)
                }
                Search.ExtendType.BAIDU -> {
                    searchFromBaidu(keyword, page, mBaiduKey)
                }
                // AUTO tries the services in a fixed order: Tianditu, then Amap, then Baidu. It
                // uses the first one whose key is present, so a project with both Tianditu and
                // Amap keys always searches Tianditu.
                Search.ExtendType.AUTO -> {
                    if (mTdtKey != null) {
                        searchFromTDT(keyword, page, mTdtKey)
                    } else if (mAmapKey != null) {
                        searchFromAmap(keyword, page, mAmapKey)
                    } else if (mBaiduKey != null) {
                        searchFromBaidu(keyword, page, mBaiduKey)
                    } else {
                        null
                    }
                }
                else -> null
            }
        } else {
            // Only the first category is looked at, and the others are ignored.
            val searchCategory = categoryList[0]
            val amapNameStr =
                AppData.getContext().getString(R.string.base_map_search_category_amap)
            val baiduNameStr =
                AppData.getContext().getString(R.string.base_map_search_category_baidu)
            val tdtNameStr = AppData.getContext().getString(R.string.base_map_search_category_tdt)
            // The category type is compared with localized string resources, so a category built
            // with the text for another locale matches nothing and leaves result null.
            when (searchCategory.type) {
                baiduNameStr -> {
                    result = searchFromBaidu(keyword, page, mBaiduKey)
                }
                amapNameStr -> {
                    result = searchFromAmap(keyword, page, mAmapKey)
                }
                tdtNameStr -> {
                    result = searchFromTDT(keyword, page, mTdtKey)
                }
                else -> {
                }
            }
        }
        return result
    }

    /**
     * 天地图搜索
     */
    private fun searchFromTDT(keyword: String, page: Int, tk: String?): SearchResult {
        //复制文件
        val cityCodeFile = File(AppPath.getAppSqliteFolder(AppData.getContext()), CITY_ADMIN_CODE)
        // Copies the bundled admin-code database from assets into the SQLite folder only once, and
        // reuses the copy after that. This happens even when the key check below then throws.
        if (!cityCodeFile.exists()) {
            AssetsUtils.copyAssetsFile(
                AppData.getContext(),
                "gmap/admin_code.db",
                cityCodeFile
            )
        }
        var result: SearchResult? = null
        // A missing Tianditu key stops the search with a localized error message instead of
        // sending a request.
        if (null == tk) {
            throw java.lang.RuntimeException(getString(R.string.base_map_search_not_tdt_server_key))
        }
        // An explicit search.city takes priority, and the GPS address city is used only when it is
        // null.
        var city = search.city
        if (null == city) {
            city = getCurrentLocationCity()
        }
        if (null != city) {
            val adminCodeDao = AdminCodeDaoImpl(AppData.getContext())
            val adminCode = adminCodeDao.queryAdminCode(city)
            // The city-code query runs only if the city name resolves to an admin code with a
            // non-null code.
            adminCode?.code?.let { code ->
                result = searchFromTDTByCityCode(keyword, code, page, tk)
            }
        }
        // With no city or no admin code, the search falls back to a nearby query around the GPS
        // point. With no GPS fix either, it returns an empty result whose total is 0.
        if (result == null) {
            val gps = GpsLocation.getInstance(AppData.getContext()).gpsPoint
            if (gps != null) {
                result = searchFromTDTByNearby(keyword, gps, page, tk)
            } else {
                result = SearchResult(0, arrayListOf(), arrayListOf(), keyword)
            }
        }
        return result
    }

    /**
     * 天地图搜索
     */
    private fun searchFromTDTByCityCode(
        keyword: String,
        cityCode: String,
        page: Int,
        tk: String
    ): SearchResult {
        // Builds the Tianditu query as a JSON object that is sent as the postStr parameter,
        // restricted to the resolved admin code through specify.
        val obj = JSONObject()
        obj.put("keyWord", keyword)
        obj.put("level", 18)
        obj.put("specify", cityCode)
        obj.put("queryType", 12)
        // page is treated as a one-based page of 20. For example, page 2 gives start 20.
        obj.put("start", (page - 1) * Search.ROWS_NUMBER)
        obj.put("count", Search.ROWS_NUMBER)
        // Every Tianditu request sends three parameters: the JSON query in postStr, type set to
        // query, and the key in tk.
        val postStr = HttpTextEntity("postStr", obj.toString())
        val type = HttpTextEntity("type", "query")
        val tkEntity = HttpTextEntity("tk", tk)
        val entities = listOf(postStr, type, tkEntity)
        val jsonNode = get(URL_SEARCH_TDT, entities.filterNotNull(), true)
        return tdtResultToSearchResult(jsonNode, keyword, page)
    }

    /**
     * 天地图搜索
     */
    private fun searchFromTDTByNearby(
        keyword: String,
        gps: Location,
        page: Int,
        tk: String
    ): SearchResult {
        // Same request shape as the city-code search, but centred on the GPS point with a radius
        // of 10000 instead of an admin code.
        val obj = JSONObject()
        obj.put("keyWord", keyword)
        obj.put("level", 18)
        obj.put("queryRadius", 10000)
        // The point is written longitude first, so a fix at latitude 39.9, longitude 116.4 becomes
        // "116.4,39.9".
        obj.put("pointLonlat", gps.longitude.toString() + "," + gps.latitude.toString())
        obj.put("queryType", 3)
        // Paging matches the city-code search, so page 3 gives start equal to twice
        // Search.ROWS_NUMBER.
        obj.put("start", (page - 1) * Search.ROWS_NUMBER)
        obj.put("count", Search.ROWS_NUMBER)
        val postStr = HttpTextEntity("postStr", obj.toString())
        val type = HttpTextEntity("type", "query")
        val tkEntity = HttpTextEntity("tk", tk)
        val entities = listOf(postStr, type, tkEntity)
        val jsonNode = get(URL_SEARCH_TDT, entities.filterNotNull(), true)
        return tdtResultToSearchResult(jsonNode, keyword, page)
    }

    /**
     * Converts a Tianditu reply into a SearchResult with one category named after Tianditu. The
     * page argument is not used here.
     */
    private fun tdtResultToSearchResult(
        jsonNode: JsonNode,
        keyword: String,
        page: Int
    ): SearchResult {
        val msg = jsonNode.get("msg")?.textValue()
        // A non-empty msg field is treated as a service error and thrown as the exception message.
        if (!TextUtils.isEmpty(msg)) {
            throw  RuntimeException(msg)
        }
        val mapNameStr = AppData.getContext().getString(R.string.base_map_search_category_tdt)
        val searchDataList: ArrayList<SearchData> = arrayListOf()
        // A missing pois field gives an empty list, and array entries that are not JSON objects
        // are skipped.
        jsonNode.get("pois")?.forEach {
            if (it is ObjectNode) {
                val searchData = TDTSearchData(keyword, it)
                searchDataList.add(searchData)
            }
        }
        // The total comes from count, which must be a JSON string such as "57". The cast fails
        // when count is absent or is a number.
        val count = jsonNode.get("count") as TextNode
        val totalSize = ConvertUtils.objectToInt(count.textValue())
        return SearchResult(
            totalSize, arrayListOf(
                SearchCategory(
                    totalSize, mapNameStr
                )
            ), searchDataList, keyword
        )
    }

    /**
     * 百度搜索
     */
    private fun searchFromBaidu(keyword: String, page: Int, ak: String?): SearchResult {
        // A missing Baidu key throws a localized error before any request is made.
        if (null == ak) {
            throw RuntimeException(getString(R.string.base_map_search_not_baidu_server_key))
        }
        // City resolution order is search.city, then the GPS address city, then the literal region
        // 全国.
        var city = search.city
        if (null == city) {
            city = getCurrentLocationCity()
            if (null == city) {
                city = "全国"
            }
        }
        return searchFromBaiduByCity(keyword, city, page, ak)
    }

    /**
     * 百度搜索
     */
    private fun searchFromBaiduByCity(
        keyword: String,
        city: String,
        page: Int,
        ak: String
    ): SearchResult {
        val categoryName = AppData.getContext().getString(R.string.base_map_search_category_baidu)
        // Only page 1 is sent to Baidu. Any other page returns an empty result with total 0, so
        // paging through Baidu stops after the first page.
        if (page != 1) {
            return SearchResult(0, arrayListOf(SearchCategory(0, categoryName)), arrayListOf(), keyword)
        } else {
            val wordEntity = HttpTextEntity("query", keyword)
            val regionEntity = HttpTextEntity("region", city)
            val cityLimitEntity = HttpTextEntity("city_limit", "true")
            val typeEntity = HttpTextEntity("output", "json")
            val coordtypeEntity = HttpTextEntity("ret_coordtype", "gcj02ll")
            val akEntity = HttpTextEntity("ak", ak)
            val pageSizeEntity = HttpTextEntity("page_size", Search.ROWS_NUMBER.toString())
            // Baidu pages are zero-based, so page 1 is sent as page_num "0".
            val pageIndexEntity = HttpTextEntity("page_num", (page - 1).toString())
            val entities = listOf(
                wordEntity,
                regionEntity,
                cityLimitEntity,
                typeEntity,
                coordtypeEntity,
                akEntity,
                pageSizeEntity,
                pageIndexEntity
            )
            val jsonNode = get(URL_SEARCH_BAI_DU, entities.filterNotNull())
            // A status other than integer 0 is an error, and its message text becomes the
            // exception message.
            val status = jsonNode.get("status") as IntNode
            if (status.intValue() != 0) {
                val message = jsonNode.get("message") as TextNode
                throw RuntimeException(message.textValue())
            }
            val resultType = jsonNode.get("result_type") as TextNode
            // A poi_type reply carries places directly. Any other result_type is handled below as
            // a list of candidate regions.
            if (resultType.textValue() == "poi_type") {
                val results = jsonNode.get("results") as ArrayNode
                val searchDataList: ArrayList<SearchData> = arrayListOf()
                // A place whose geometry is neither within nor intersecting the mask polygon is
                // dropped. Places without geometry, or all places when there is no mask, are kept.
                results.forEach {
                    val searchData = BaiduSearchData(keyword, it as ObjectNode)
                    val geometry = searchData.getGeometry()
                    if (search.maskPolygon != null && geometry != null) {
                        val inside =
                            GeometryUtils.within(geometry, search.maskPolygon!!)
                                    || GeometryUtils.intersects(geometry, search.maskPolygon!!)
                        if (inside) {
                            searchDataList.add(searchData)
                        }
                    } else {
                        searchDataList.add(searchData)
                    }
                }
                // The total is the count after mask filtering, not a count reported by Baidu. For
                // example, 20 places with 5 outside the mask give a total of 5.
                return SearchResult(searchDataList.size, arrayListOf(SearchCategory(searchDataList.size, categoryName)), searchDataList, keyword)
            } else {
                val results = jsonNode.get("results") as ArrayNode
                if (results.isEmpty) {
                    return SearchResult(0, arrayListOf(SearchCategory(0, categoryName)), arrayListOf(), keyword)
                } else {
                    // When the keyword matched regions instead of places, the query is repeated
                    // with the first region's name as the city. An empty region list returns an
                    // empty result.
                    val cityResult = results.get(0) as ObjectNode
                    val cityName = cityResult.get("name") as TextNode
                    return searchFromBaiduByCity(keyword, cityName.textValue(), page, ak)
                }
            }
        }
    }

    /**
     * 高德搜索
     */
    private fun searchFromAmap(keyword: String, page: Int, key: String?): SearchResult {
        // A missing Amap key throws a localized error before any request is made.
        if (null == key) {
            throw RuntimeException(getString(R.string.base_map_search_not_amap_server_key))
        }
        // Uses the same city fallback chain as Baidu, ending at the literal region 全国.
        var city = search.city
        if (null == city) {
            city = getCurrentLocationCity()
            if (null == city) {
                city = "全国"
            }
        }
        return searchFromAmapByCity(keyword, city, page, key)
    }

    /**
     * 高德搜索
     */
    private fun searchFromAmapByCity(
        keyword: String,
        city: String,
        page: Int,
        key: String
    ): SearchResult {
        val keyEntity = HttpTextEntity("key", key)
        val keywordsEntity = HttpTextEntity("keywords", keyword)
        val cityEntity = HttpTextEntity("city", city)
        val citylimitEntity = HttpTextEntity("citylimit", "true")
        val offsetEntity = HttpTextEntity("offset", Search.ROWS_NUMBER.toString())
        // Amap takes the one-based page as is, with Search.ROWS_NUMBER results per page set
        // through offset.
        val pageIndexEntity = HttpTextEntity("page", page.toString())
        val entities = listOf(
            keyEntity,
            keywordsEntity,
            cityEntity,
            citylimitEntity,
            offsetEntity,
            pageIndexEntity
        )
        val jsonNode = get(URL_SEARCH_AMAP, entities.filterNotNull())
        // Amap reports success as the string "1". Any other value throws the info text.
        val status = jsonNode.get("status") as TextNode
        if ("1" != status.textValue()) {
            val info = jsonNode.get("info") as TextNode
            throw RuntimeException(info.textValue())
        }
        val categoryName = AppData.getContext().getString(R.string.base_map_search_category_amap)
        // A non-empty suggestion.cities list means the keyword was found in other cities, so
        // places are parsed only when that list is empty.
        val citiesNode = jsonNode.get("suggestion").get("cities") as ArrayNode
        if (citiesNode.isEmpty) {
            val searchDataList: ArrayList<SearchData> = arrayListOf()
            val pois = jsonNode.get("pois") as ArrayNode
            // Applies the same mask filter as the Baidu path: a place is kept if it is within or
            // intersects the mask, or if it has no geometry or there is no mask.
            pois.forEach {
                val searchData = AmapSearchData(keyword, it as ObjectNode)
                val geometry = searchData.getGeometry()
                if (search.maskPolygon != null && geometry != null) {
                    val inside = GeometryUtils.within(
                        geometry,
                        search.maskPolygon!!
                    ) || GeometryUtils.intersects(
                        geometry,
                        search.maskPolygon!!
                    )
                    if (inside) {
                        searchDataList.add(searchData)
                    }
                } else {
                    searchDataList.add(searchData)
                }
            }
            // Unlike the Baidu path, the total is Amap's own count string, so it can be larger
            // than the number of places kept after mask filtering.
            val count = jsonNode.get("count") as TextNode
            val totalSize = ConvertUtils.objectToInt(count.textValue())
            return SearchResult(
                totalSize, arrayListOf(SearchCategory(totalSize, categoryName)), searchDataList, keyword
            )
        } else {
            // Repeats the search with the first suggested city's name in place of the requested
            // city.
            val cityNode = citiesNode.get(0)
            val cityName = cityNode.get("name") as TextNode
            return searchFromAmapByCity(keyword, cityName.textValue(), page, key)
        }
    }

    /**
     * 获取当前位置的城市
     */
    private fun getCurrentLocationCity(): String? {
        // Returns null when GpsLocation has no address yet, which sends callers to their
        // fallbacks.
        return GpsLocation.getInstance(AppData.getContext()).address?.city
    }
}
