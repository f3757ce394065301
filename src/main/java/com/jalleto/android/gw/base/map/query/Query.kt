/*
 * Abstract base for map query backends, holding shared configuration: the target service name, the
 * online/offline scope, the server type and an optional mask polygon. Each query form (batch,
 * single, REST and the deprecated URL-based ones) comes as a blocking call that returns or throws.
 * Each also has an async twin whose signature takes a success callback for the result and an error
 * callback for an Exception.
 */
package com.jalleto.android.gw.base.map.query

import com.fasterxml.jackson.core.JsonProcessingException
import com.jalleto.android.core.base.coord.geometry.Polygon
import org.json.JSONException
import org.locationtech.jts.io.ParseException

/**
 * 地理查询
 */
abstract class Query {
    /**
     * 注释：地理图的服务名称
     */
    public var gmapServer: String? = null
    /**
     * 注释：要查询哪里的图，默认为都查[线上、线下、都查]
     */

    public var queryType: QueryType = QueryType.ALL
        set(type) {
            // The setter only stores the value, with no validation or side effect.
            field = type
        }
    /**
     * 当前服务类型，默认为EsriGis
     */
    public var serverType = ServerType.ESRI
    /**
     * 注释：掩膜多边形，可为空
     */
    public var maskPolygon: Polygon? = null

    enum class QueryType {
        ONLINE,
        OFFLINE,
        ALL;
    }

    /**
     * 批量查询
     */
    @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
    abstract fun query(params: QueryBatchParams): List<FeatureSet>

    /**
     * Non-blocking counterpart of the batch query, with results passed to success and exceptions
     * to error.
     */
    abstract fun queryAsync(params: QueryBatchParams, success: (List<FeatureSet>) -> Unit, error: (Exception) -> Unit): Unit

    /**
     * 单个条件
     */
    @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
    abstract fun query(param: QueryParams): FeatureSet

    abstract fun queryAsync(param: QueryParams, success: (FeatureSet) -> Unit, error: (Exception) -> Unit): Unit

    /**
     * 使用Rest的方式请求
     */
    @Throws(JsonProcessingException::class, JSONException::class)
    abstract fun queryRest(url: String, params: QueryRestParams): FeatureSet

    abstract fun queryRestAsync(url: String, params: QueryRestParams, success: (FeatureSet) -> Unit, error: (Exception) -> Unit): Unit

    /**
     * 按指定地址批量查询
     */
    @Deprecated("将来的版本中，会进行废弃")
    @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
    abstract fun query(url: String, params: QueryBatchParams): List<FeatureSet>

    /**
     * 按指定地址单个条件查询
     */
    @Deprecated("将来的版本中，会进行废弃")
    @Throws(JsonProcessingException::class, JSONException::class, ParseException::class)
    abstract fun query(url: String, param: QueryParams): FeatureSet

    @Deprecated("将来的版本中，会进行废弃")
    abstract fun queryAsync(url: String, params: QueryBatchParams, success: (List<FeatureSet>) -> Unit, error: (Exception) -> Unit): Unit

    @Deprecated("将来的版本中，会进行废弃")
    abstract fun queryAsync(url: String, params: QueryParams, success: (FeatureSet) -> Unit, error: (Exception) -> Unit): Unit

    /**
     * Returns the same value as the gmapServer property, exposed as an internal function.
     */
    internal fun getGmapServer(): String? {
        return gmapServer
    }

    /**
     * 设置服务类型，为空时使用EsriGis
     */
    internal fun setServerType(serverType: ServerType?) {
        // Null falls back to ESRI, so the non-null property keeps its default rather than failing.
        if (serverType == null) {
            this.serverType = ServerType.ESRI
        } else {
            this.serverType = serverType
        }
    }

    internal fun getServerType(): ServerType {
        return serverType
    }
}
