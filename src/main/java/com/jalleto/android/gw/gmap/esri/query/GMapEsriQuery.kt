/*
 * Answers feature queries from one of three sources: an online GMap5 service, a GMap4 local
 * service, or the offline SQLite database behind mobileDao. The constructor builds gmapConfig from
 * that DAO. Its online flags, together with queryType, pick the source in the synchronous query
 * methods, with offline as the fallback. Each async method runs the matching synchronous call on a
 * background thread through ThreadRunUtils. It passes the result to success, or prints the
 * exception and passes it to error. queryRest skips this routing, posts straight to an ArcGIS REST
 * layer and parses the JSON reply into an EsriFeatureSet.
 */
package com.jalleto.android.gw.gmap.esri.query

import com.fasterxml.jackson.databind.ObjectMapper
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.network.HttpUtils
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.gw.base.map.query.FeatureSet
import com.jalleto.android.gw.base.map.query.Query
import com.jalleto.android.gw.base.map.query.QueryBatchParams
import com.jalleto.android.gw.base.map.query.QueryParams
import com.jalleto.android.gw.base.map.query.QueryRestParams
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.gw.gmap.esri.GMapConfig
import com.jalleto.android.gw.gmap.esri.R
import com.jalleto.android.gw.gmap.esri.dict.GMapEsriDict
import com.jalleto.android.gw.gmap.esri.query.entity.EsriFeatureSet
import com.jalleto.android.gw.gmap.esri.query.service.QueryService
import com.jalleto.android.gw.gmap.esri.query.service.QueryServiceGMap4Impl
import com.jalleto.android.gw.gmap.esri.query.service.QueryServiceGMap5Impl
import com.jalleto.android.gw.gmap.esri.query.service.QueryServiceOfflineImpl
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao
import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao

import org.json.JSONObject

/**
 * ESRI数据查询
 */
class GMapEsriQuery : Query {
    // 离线数据库对象
    private var mobileDao: IGMobileSqliteDao
    /**
     * Built once from the DAO in the constructor; its isGMap5Online and isGMap4Online flags decide
     * which online service the query methods call.
     */
    private val gmapConfig: GMapConfig

    /**
     * 构造方法
     * @param config 离线数据库文件路径
     */
    constructor(config: String) : this(GMobileSqliteDao(AppData.context, config))

    /**
     * 构造方法
     * @param mobileDao 数据库面向对象操作类
     */
    constructor(mobileDao: IGMobileSqliteDao) {
        this.mobileDao = mobileDao
        // The same DAO backs both gmapConfig and the GMapEsriDict that getQueryGmap5 creates.
        this.gmapConfig = GMapConfig(this.mobileDao)
    }

    /**
     * 查询实现类---离线地图
     */
    private fun getQueryOffline(): QueryService {
        // Each getter builds a new service object per call, passing this instance and the shared
        // gmapConfig; nothing is cached between queries.
        return QueryServiceOfflineImpl(this, gmapConfig)
    }

    /**
     * 查询实现类---本地服务
     */
    private fun getQueryGmap4(): QueryService {
        return QueryServiceGMap4Impl(this, gmapConfig)
    }

    /**
     * 查询实现类---在线地图
     */
    private fun getQueryGmap5(): QueryService {
        return QueryServiceGMap5Impl(this, gmapConfig, GMapEsriDict(mobileDao))
    }

    /**
     * 实现功能：同步单个查询
     * @param param 查询参数
     * @return FeatureSet 第一个为矢量数据数组，第二个为属性字段描述
     */
    override fun query(param: QueryParams): FeatureSet {
        var featureSet: FeatureSet? = null
        // 网络查询
        if (queryType != QueryType.OFFLINE) {
            // GMap5 takes precedence, and GMap4 is tried only when GMap5 is not flagged online, so
            // at most one online service answers.
            try {
                if (gmapConfig.isGMap5Online) {
                    // 使用在线gmap
                    featureSet = getQueryGmap5().query(param)
                } else if (gmapConfig.isGMap4Online) {
                    // 使用gmap本地服务
                    featureSet = getQueryGmap4().query(param)
                }
            } catch (e: Exception) {
                // In ONLINE mode the error reaches the caller; in any other non-offline mode it is
                // printed and the offline database answers instead.
                if (queryType == QueryType.ONLINE) {
                    throw e
                } else {
                    e.printStackTrace()
                }
            }
        }
        // 离线查询
        if (featureSet == null)
            // Reached when queryType is OFFLINE, when neither online flag is set (even in ONLINE
            // mode), or after a swallowed online failure, so the returned set is never null.
            featureSet = getQueryOffline().query(param)
        return featureSet
    }

    /**
     * 实现功能：异步单个查询
     * @param param 查询参数
     * @param success FeatureSet 第一个为矢量数据数组，第二个为属性字段描述
     * @param error   Exception 查询错误
     */
    override fun queryAsync(param: QueryParams, success: (FeatureSet) -> Unit, error: (Exception) -> Unit) {
        // 异步调用
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, FeatureSet>() {
            override fun doInBackground(vararg voids: Void): FeatureSet {
                // The trailing lambdas forward a result to success and, after printing it, an
                // exception to error.
                return query(param)
            }
        }, {
            success(it)
        })
        { e ->
            e.printStackTrace()
            error(e)
        }
    }

    /**
     * 实现功能：同步单个查询
     * @param url GMap服务地址
     * @param param
     * @return FeatureSet 第一个为矢量数据数组，第二个为属性字段描述
     */
    @Deprecated("将来的版本中，会进行废弃")
    override fun query(url: String, param: QueryParams): FeatureSet {
        // The url replaces the server for every later query on this instance.
        this.gmapServer = url
        // Because gmapServer is set before delegating, a failing query still leaves the new url in
        // place.
        return query(param)
    }

    /**
     * 实现功能：异步单个查询
     * @param url GMap服务地址
     * @param params
     * @param success FeatureSet 第一个为矢量数据数组，第二个为属性字段描述
     * @param error   Exception 查询错误
     */
    @Deprecated("将来的版本中，会进行废弃")
    override fun queryAsync(url: String, params: QueryParams, success: (FeatureSet) -> Unit, error: (Exception) -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, FeatureSet>() {
            override fun doInBackground(vararg voids: Void): FeatureSet {
                return query(url, params)
            }
        }, {
            success(it)
        })
        { e ->
            e.printStackTrace()
            error(e)
        }
    }

    /**
     * 实现功能：同步批量查询
     * @param params 查询参数
     * @return FeatureSet 矢量数据数组+属性字段描述
     */
    override fun query(params: QueryBatchParams): List<FeatureSet> {
        val featureSetList = ArrayList<FeatureSet>()
        // 网络查询
        if (queryType != QueryType.OFFLINE) {
            try {
                // Unlike the single query, both services can contribute: GMap5 results are added
                // first, then GMap4 results, and a GMap5 exception skips GMap4 entirely.
                if (gmapConfig.isGMap5Online) {
                    // 使用在线gmap
                    featureSetList.addAll(getQueryGmap5().query(params))
                }
                if (gmapConfig.isGMap4Online) {
                    // 使用gmap本地服务
                    featureSetList.addAll(getQueryGmap4().query(params))
                }
            } catch (e: Exception) {
                // In ONLINE mode any partial online results are discarded along with the thrown
                // exception.
                if (queryType == QueryType.ONLINE)
                    throw e
                else {
                    e.printStackTrace()
                }
            }
        }
        // 离线查询
        if (queryType != QueryType.ONLINE)
            // Offline results are appended whenever the mode is not ONLINE, even after online
            // services answered. For example, a mode other than ONLINE or OFFLINE with both flags
            // set returns the GMap5, GMap4 and offline sets concatenated in that order.
            featureSetList.addAll(getQueryOffline().query(params))
        return featureSetList
    }

    /**
     * 实现功能：异步批量查询
     * @param params 查询参数
     * @param success FeatureSet 矢量数据数组+属性字段描述
     * @param error   Exception 查询错误
     */
    override fun queryAsync(params: QueryBatchParams, success: (List<FeatureSet>) -> Unit, error: (Exception) -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, List<FeatureSet>>() {
            override fun doInBackground(vararg voids: Void): List<FeatureSet> {
                return query(params)
            }
        }, {
            success(it)
        })
        { e ->
            e.printStackTrace()
            error(e)
        }
    }

    /**
     * 实现功能：同步批量查询
     * @param url GMap服务地址
     * @param params 查询参数
     * @return FeatureSet 矢量数据数组+属性字段描述
     */
    @Deprecated("将来的版本中，会进行废弃")
    override fun query(url: String, params: QueryBatchParams): List<FeatureSet> {
        // 全局变量中添加当前地址
        this.gmapServer = url
        return query(params)
    }

    /**
     * 实现功能：异步批量查询
     * @param url GMap服务地址
     * @param params 查询参数
     * @param success FeatureSet 矢量数据数组+属性字段描述
     * @param error   Exception 查询错误
     */
    @Deprecated("将来的版本中，会进行废弃")
    override fun queryAsync(url: String, params: QueryBatchParams, success: (List<FeatureSet>) -> Unit, error: (Exception) -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, List<FeatureSet>>() {
            override fun doInBackground(vararg voids: Void): List<FeatureSet> {
                return query(url, params)
            }
        }, {
            success(it)
        })
        { e ->
            e.printStackTrace()
            error(e)
        }
    }

    /**
     * 查询REST地址矢量要素
     */
    override fun queryRest(url: String, params: QueryRestParams): FeatureSet {
        val paramsList: MutableList<HttpTextEntity> = ArrayList()
        // The request asks for pretty JSON and sends returnGeometry as the text true or false.
        // where is added only when non-null, while outFields is always sent.
        paramsList.add(HttpTextEntity("f", "pjson"))
        paramsList.add(HttpTextEntity("returnGeometry", "" + params.isReturnGeometry))
        paramsList.add(HttpTextEntity("outFields", params.outFields))
        if (params.where != null)
            paramsList.add(HttpTextEntity("where", params.where))
        val geometry = params.geometry
        // 判断是否有参数矢量
        geometry?.let {
            // 当前SDK不支持使用其他类型的数据进行查询
            if (geometry !is Polygon)
                // Any non-null geometry other than Polygon aborts the query before a request is
                // made, with a localized message.
                throw RuntimeException(AppData.context.getString(R.string.gmap_esri_error_no_support_geometry))
            val json = geometry.toGeoJson()
            val jsonObj = JSONObject(json)
            // The GeoJSON coordinates array is reused unchanged as the Esri rings, e.g.
            // coordinates [[[0,0],[1,0],[1,1],[0,0]]] become
            // {"rings":[[[0,0],[1,0],[1,1],[0,0]]]}; no spatial reference is sent with it.
            val arr = jsonObj.optJSONArray("coordinates")
            paramsList.add(HttpTextEntity("geometryType", "esriGeometryPolygon"))
            val jsonGeometry = JSONObject()
            jsonGeometry.put("rings", arr)
            paramsList.add(HttpTextEntity("geometry", jsonGeometry.toString()))
        }
        // query is appended after a slash, e.g. a layer url ending in /MapServer/0 becomes
        // /MapServer/0/query.
        val reqUrl = "$url/query"
        var result: String
        try {
            // 请求网络数据
            result = HttpUtils.post(reqUrl, paramsList)
        } catch (e: Exception) {
            // The failure is logged with its message, then replaced by a RuntimeException carrying
            // only a localized network error text, so the original exception is not attached as
            // cause.
            MapView.writeLog(reqUrl, paramsList, e.message ?: "")
            throw RuntimeException(AppData.context.getString(R.string.gmap_esri_error_net_conn))
        }
        // 日志记录
        MapView.writeLog(reqUrl, paramsList, result)
        // 解析Json字符串
        val rootNode = ObjectMapper().readTree(result)
        // 判断是否报错
        if (rootNode.has("error"))
            // A reply with a top-level error object becomes an exception using its message text;
            // the raw reply has already been logged.
            throw RuntimeException("查询rest图层报错，" + rootNode.get("error").get("message").textValue())
        return EsriFeatureSet(url, rootNode)
    }

    /**
     * 查询REST地址矢量要素
     */
    override fun queryRestAsync(url: String, params: QueryRestParams, success: (FeatureSet) -> Unit, error: (Exception) -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, FeatureSet>() {
            override fun doInBackground(vararg voids: Void): FeatureSet {
                // Runs queryRest on a background thread, so both unsupported-geometry and network
                // errors reach the error callback.
                return queryRest(url, params)
            }
        }, {
            success(it)
        })
        { e ->
            e.printStackTrace()
            error(e)
        }
    }
}
