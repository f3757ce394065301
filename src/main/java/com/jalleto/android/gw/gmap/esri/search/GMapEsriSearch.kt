/*
 * Merges keyword search results from a third-party service, the GMap5 and GMap4 online services
 * and offline data into one SearchResult. A GMapConfig built from a sqlite DAO is shared by a
 * fresh service object created on each call. searchType decides which sources run and how failures
 * are handled: third-party errors are always swallowed, online errors are rethrown only in ONLINE
 * mode, and offline errors propagate. The async variants run the synchronous methods through
 * ThreadRunUtils and pass the result or exception to callbacks. The deprecated overloads split a "
 * @" category suffix off the text, or first set gmapServer, and then delegate.
 */
package com.jalleto.android.gw.gmap.esri.search

import com.fasterxml.jackson.core.JsonProcessingException
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.gw.base.map.search.Search
import com.jalleto.android.gw.base.map.search.SearchCategory
import com.jalleto.android.gw.base.map.search.SearchData
import com.jalleto.android.gw.base.map.search.SearchResult
import com.jalleto.android.gw.gmap.esri.GMapConfig
import com.jalleto.android.gw.gmap.esri.search.service.SearchService
import com.jalleto.android.gw.gmap.esri.search.service.SearchServiceGMap4Impl
import com.jalleto.android.gw.gmap.esri.search.service.SearchServiceGMap5Impl
import com.jalleto.android.gw.gmap.esri.search.service.SearchServiceOfflineImpl
import com.jalleto.android.gw.gmap.esri.search.service.SearchServiceThirdImpl
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao
import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao
import org.json.JSONException
import org.locationtech.jts.io.ParseException

/**
 * @Description 地图搜索
 */

class GMapEsriSearch : Search {
    /**
     * 数据库操作
     */
    private var mobileDao: IGMobileSqliteDao
    /**
     * Built once in the primary constructor from the DAO and passed to each offline, GMap4 and
     * GMap5 service.
     */
    private val gmapConfig: GMapConfig

    constructor(mobileDao: IGMobileSqliteDao) : super() {
        this.mobileDao = mobileDao
        this.gmapConfig = GMapConfig(this.mobileDao)
    }

    /**
     * Creates a GMobileSqliteDao from the application context and the config string, then
     * delegates to the primary constructor.
     */
    constructor(config: String) : this(GMobileSqliteDao(AppData.getContext(), config)) {
    }

    /**
     * Each of these getters returns a new service instance per call, so no service object is
     * reused between searches.
     */
    private fun getSearchThird(): SearchService {
        return SearchServiceThirdImpl(this)
    }

    private fun getSearchOffline(): SearchService {
        return SearchServiceOfflineImpl(this, gmapConfig)
    }

    private fun getSearchGmap4(): SearchService {
        return SearchServiceGMap4Impl(this, gmapConfig)
    }

    private fun getSearchGmap5(): SearchService {
        return SearchServiceGMap5Impl(this, gmapConfig)
    }


    @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
    public override fun search(keyword: String, page: Int, categoryList: List<SearchCategory>): SearchResult {
        // The keyword is recorded as history before any source is queried, so it is recorded even
        // when the search later throws.
        this.addCacheHisData(keyword)
        // Starts with a count of 0 and empty lists. Sources are merged in the order third-party,
        // GMap5, GMap4, then offline.
        var searchResult = SearchResult(0, ArrayList<SearchCategory>(), ArrayList<SearchData>(), keyword)

        // Any exception from the third-party search is printed and treated as no result.
        val searchThird: SearchResult? = try {
            getSearchThird().search(keyword, page, categoryList)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (searchThird != null) {
            searchResult.merge(searchThird)
        }

        //支持在线、离线混合搜索。则在线GMap可以出错，但是离线不能出错
        if (searchType != SearchType.OFFLINE) {
            // GMap5 and GMap4 share one try block, so a GMap5 failure also skips GMap4. The
            // exception is rethrown only in ONLINE mode; otherwise it is printed and the offline
            // step still runs.
            try {
                //已经配置该服务，才进行查询
                if (gmapConfig.isGMap5Online) {
                    val search5 = getSearchGmap5().search(keyword, page, categoryList)
                    if (search5 != null) {
                        searchResult.merge(search5)
                    }
                }
                if (gmapConfig.isGMap4Online) {
                    val search4 = getSearchGmap4().search(keyword, page, categoryList)
                    if (search4 != null) {
                        searchResult.merge(search4)
                    }
                }
            } catch (e: java.lang.Exception) {
                // 关注在线，忽略离线
                if (searchType === SearchType.ONLINE) {
                    throw e
                }
                e.printStackTrace()
            }
        }

        //支持在线、离线混合搜索。则在线GMap可以出错，但是离线不能出错
        if (searchType !== SearchType.ONLINE) {
            // Runs unless the mode is ONLINE and is not wrapped in a try, so an offline failure
            // propagates to the caller.
            val offLine = getSearchOffline().search(keyword, page, categoryList)
            if (offLine != null) {
                searchResult.merge(offLine)
            }
        }
        return searchResult
    }

    override fun searchAsync(keyword: String, page: Int, categoryList: List<SearchCategory>, success: (SearchResult) -> Unit, error: (java.lang.Exception) -> Unit) {
        // doInBackground calls the synchronous search. A thrown exception is printed and then
        // given to the error callback.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, SearchResult>() {
            @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
            override fun doInBackground(vararg voids: Void?): SearchResult {
                return search(keyword, page, categoryList)
            }
        }, { searchData ->
            success(searchData)
        }, { e ->
            e.printStackTrace()
            error(e)
        })
    }


    @Deprecated("将来的版本中，会进行废弃")
    @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
    override fun search(content: String, page: Int): SearchResult {
        // Splits on " @": "pump @valve" gives keyword "pump" and a category "valve" with id 0.
        // "pump" alone keeps the whole text and no categories. With "a @b @c", the text after the
        // second " @" is dropped.
        val split = content.split(" @")
        var keyword = content
        var category: String? = null
        if (content.contains(" @")) {
            keyword = split[0]
            category = split[1]
        }
        var categoryList = ArrayList<SearchCategory>()
        if (category != null) {
            categoryList.add(SearchCategory(0, category))
        }
        return search(keyword, page, categoryList)
    }

    @Deprecated("将来的版本中，会进行废弃")
    override fun searchAsync(content: String, page: Int, success: (SearchResult) -> Unit, error: (java.lang.Exception) -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, SearchResult>() {
            @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
            override fun doInBackground(vararg voids: Void?): SearchResult {
                return search(content, page)
            }
        }, { searchData ->
            success(searchData)
        }, { e ->
            e.printStackTrace()
            error(e)
        })
    }

    @Deprecated("将来的版本中，会进行废弃")
    @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
    override fun search(url: String, content: String, page: Int): SearchResult {
        // gmapServer is assigned before delegating to the two-argument search.
        gmapServer = url
        return search(content, page)
    }

    @Deprecated("将来的版本中，会进行废弃")
    override fun searchAsync(url: String, content: String, page: Int, success: (SearchResult) -> Unit, error: (java.lang.Exception) -> Unit) {
        // Same pattern as the other async variants, wrapping the url overload of search.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, SearchResult>() {
            @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
            override fun doInBackground(vararg voids: Void?): SearchResult {
                return search(url, content, page)
            }
        }, { searchData ->
            success(searchData)
        }, { e ->
            e.printStackTrace()
            error(e)
        })
    }


}
