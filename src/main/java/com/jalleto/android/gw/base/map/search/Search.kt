package com.jalleto.android.gw.base.map.search

import android.text.TextUtils
import com.fasterxml.jackson.core.JsonProcessingException
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.gw.base.system.data.DataCache
import com.jalleto.android.gw.base.system.data.DataCacheUtils
import org.json.JSONException
import org.locationtech.jts.io.ParseException

/**
 * 综合搜索抽象类，该类在百度、高德、天地图的搜索相关业务类为基类
 */
abstract class Search {

    /**
     * 地图类型标识，用来区分当前搜索的是哪个底图（包括百度、高德、天地图）
     */
    var gmapServer: String? = null

    /**
     * 是否替换url host
     * true过滤ESRI url替换成企业自己Server路径
     */
    var isReplaceRestUrl: Boolean = false

    /**
     * 是否替换url host
     * true过滤ESRI url替换成企业自己Server路径
     */
    var isReplaceUrlHost: Boolean = false

    /**
     * 代理类型
     */
    enum class ExtendType {
        /**
         * 百度
         */
        BAIDU,
        /**
         * 高德
         */
        AMAP,
        /**
         * 天地图
         */
        TDT,
        /**
         * 自动，有哪个有效则用哪个
         */
        AUTO,
        /**
         * 不使用扩展，完全自定义
         */
        NONE
    }

    /**
     * 扩展类型，结合key与设置的默认城市，调用扩展地图的数据搜索
     */
    var type: ExtendType = ExtendType.AUTO
        /**
         * Changed only through setExtendType. It starts as AUTO.
         */
        private set

    /**
     * 默认城市，用来进行扩展搜索的时候，作为扩展地图的默认城市
     */
    var city: String? = null
        /**
         * Stays null until setDefaultCity is called.
         */
        private set

    /**
     * 搜索类型
     */
    enum class SearchType {
        /**
         * 在线搜索
         */
        ONLINE,

        /**
         * 离线搜索
         */
        OFFLINE,

        /**
         * 全部
         */
        ALL
    }

    /**
     * 搜索的类型
     */
    var searchType: SearchType = SearchType.ALL

    /**
     * 搜索掩模（区域）
     * 通过此参数，可以限定只在某区域内搜索
     */
    var maskPolygon: Polygon? = null

    /**
     * ROWS_NUMBER is the page size. For example, page 1 covers rows 1–20 and page 2 covers rows
     * 21–40.
     */
    companion object {
        /**
         * 历史记录：最多100条
         */
        const val MAX_HIS_COUNT = 100

        /**
         * 每页行数
         */
        const val ROWS_NUMBER = 20

        /**
         * 空格分割常量
         */
        const val SEARCH_SEPARATOR = " @"
        /**
         * 缓存使用的key
         */
        const val CACHE_KEY_SEARCH_HIST ="search_hist"
        /**
         * 百度web服务
         */
        const val META_DATA_BAI_DU_WEB_SERVER ="com.baidu.api.web.server"
        /**
         * 高德web服务
         */
        const val META_DATA_GAO_DE_WEB_SERVER ="com.amap.api.web.server"
        /**
         * 天地图web服务
         */
        const val META_DATA_TDT_WEB_SERVER ="com.tdt.api.browser.server"
    }

    /**
     * 设置是否替换url host
     * true过滤ESRI url替换成企业自己Server路径
     */
    fun setIsReplaceRestUrl(isReplaceRestUrl: Boolean) {
        this.isReplaceRestUrl = isReplaceRestUrl
    }

    /**
     * 设置是否替换url host
     * true过滤ESRI url替换成企业自己Server路径
     */
    fun setIsReplaceUrlHost(isReplaceUrlHost: Boolean) {
        this.isReplaceUrlHost = isReplaceUrlHost
    }

    /**
     * 设置默认城市，用来进行扩展搜索的时候，作为扩展地图的默认城市
     */
    fun setDefaultCity(city: String) {
        this.city = city
    }

    /**
     * 设置扩展类型（搜索类型）：百度、高德或天地图
     */
    fun setExtendType(type: ExtendType) {
        this.type = type
    }

    /**
     * 添加历史记录
     */
    fun addCacheHisData(content: String) {
        // Empty content is ignored, so blank searches never reach the history.
        if (TextUtils.isEmpty(content)) {
            return
        }
        // Every entry is stored under the single key CACHE_KEY_SEARCH_HIST. Instances sharing the
        // same cache therefore share one history list.
        cache.writeStrList(CACHE_KEY_SEARCH_HIST, content)
    }

    /**
     * 获取历史记录清单
     * 附加过滤补充对象
     */
    fun queryCacheHisData(filter: String? = null): List<String> {
        // At most MAX_HIS_COUNT (100) entries are read. The filter is passed through unchanged and
        // defaults to null.
        return cache.readStrList(CACHE_KEY_SEARCH_HIST, filter, MAX_HIS_COUNT)
    }

    /**
     * 删除历史记录
     */
    fun clearCacheHisData() {
        // This removes the whole history key at once; nothing here deletes a single entry.
        cache.removeKey(CACHE_KEY_SEARCH_HIST)
    }

    /**
     * This property initializer runs when the instance is constructed, even though it is declared
     * after the methods that use it.
     */
    private val cache: DataCache = DataCacheUtils.getSqliteCache()

    /**
     * 综合搜索
     * @param keyword 关键词
     * @param page 页数 每页ROWS_NUMBER个 默认1
     * @param categoryList 分类关键词 默认空
     * @return 返回搜索结果的搜索实体
     */
    @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
    abstract fun search(
        keyword: String,
        page: Int = 1,
        categoryList: List<SearchCategory> = emptyList()
    ): SearchResult?

    /**
     * 综合搜索
     * @param keyword 关键词
     * @param page 页数 每页ROWS_NUMBER个 默认1
     * @param categoryList 分类关键词 默认空
     * @param success 成功的回调
     * @param error 错误的回调
     */
    abstract fun searchAsync(
        keyword: String,
        page: Int = 1,
        categoryList: List<SearchCategory> = emptyList(),
        success: ((SearchResult) -> Unit),
        error: ((Exception) -> Unit)
    )

    /**
     * 其他图层搜索
     * @param url 请求服务的地址
     * @param content 搜索内容
     * @param page 页数 默认1
     */
    @Deprecated("将来的版本中，会进行废弃")
    @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
    abstract fun search(
        url: String,
        content: String,
        page: Int = 1
    ): SearchResult?

    /**
     * 综合搜索
     * @param url 请求服务的地址
     * @param content 搜索内容
     * @param page 页数 默认1
     * @param success 成功的回调
     * @param error 错误的回调
     */
    @Deprecated("将来的版本中，会进行废弃")
    abstract fun searchAsync(
        url: String,
        content: String,
        page: Int = 1,
        success: ((SearchResult) -> Unit),
        error: ((Exception) -> Unit)
    )

    /**
     * 综合搜索
     * @param content 搜索内容
     * @param page 页数 默认1
     * @return 返回搜索结果的搜索实体
     */
    @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
    @Deprecated("将来的版本中，会进行废弃")
    abstract fun search(
        content: String,
        page: Int = 1
    ): SearchResult?

    /**
     * 综合搜索
     * @param content 搜索内容
     * @param page 页数 默认1
     * @param success 成功的回调
     * @param error 错误的回调
     */
    @Deprecated("将来的版本中，会进行废弃")
    abstract fun searchAsync(
        content: String,
        page: Int = 1,
        success: ((SearchResult) -> Unit),
        error: ((Exception) -> Unit)
    )
}
