/*
 * Declares the single-layer and batch query operations, plus default helpers that implementations
 * share. `post` sends form entities, logs the request and the reply through `MapView.writeLog`,
 * and parses the reply with Jackson. It turns a transport error or a false `success` flag into a
 * `RuntimeException` whose localized text comes from `getString`. `strListToStr` and
 * `featidListToWhere` build request fragments from id lists, and both return null for an empty
 * list.
 */
package com.jalleto.android.gw.gmap.esri.query.service

import android.text.TextUtils
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.BooleanNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.network.HttpUtils
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.gw.base.map.query.FeatureSet
import com.jalleto.android.gw.base.map.query.QueryBatchParams
import com.jalleto.android.gw.base.map.query.QueryParams
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.gw.gmap.esri.R

/**
 * 查询服务
 */
internal interface QueryService {
    /**
     * 查询
     */
    @Throws(Exception::class)
    fun query(param: QueryParams): FeatureSet

    /**
     * 批量查询
     */
    @Throws(Exception::class)
    fun query(params: QueryBatchParams): List<FeatureSet>


    /**
     * 综合查询服务调用[post]方法
     */
    @Throws(RuntimeException::class)
    fun post(url: String, list: List<HttpTextEntity>): ObjectNode {
        // Any exception from the HTTP call is logged with its message and then replaced by a
        // generic network-connection error, so callers never see the original exception.
        val response = try {
            HttpUtils.post(url, list)
        } catch (e: Exception) {
            MapView.writeLog(url, list, e.message ?: "");
            throw RuntimeException(getString(R.string.gmap_esri_error_net_conn));
        }
        MapView.writeLog(url, list, response)
        // The reply must be a JSON object whose `success` member is a boolean, because the casts
        // here and on the next line throw otherwise.
        val data = ObjectMapper().configure(DeserializationFeature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true).readTree(response) as ObjectNode
        // For the error text, `msg` is preferred over `message`, with an empty string as the last
        // fallback. For example, `{"success":false,"message":"x"}` is reported with "x".
        if (!(data["success"] as BooleanNode).asBoolean()) {
            throw RuntimeException(getString(R.string.gmap_esri_error_server_failure,
                    data["msg"]?.textValue()
                            ?: data["message"]?.textValue() ?: ""));
        }
        return data;
    }

    /**
     * 将字符串集合用逗号拼接
     * 值1,值2,值3
     */
    fun strListToStr(strList: List<String>): String? {
        // An empty list gives null rather than an empty string, so callers can treat "no ids" as
        // an absent parameter.
        if (strList.isEmpty()) return null;
        var value = "";
        // Example: ["1","2","3"] becomes "1,2,3".
        strList.forEach {
            if (TextUtils.isEmpty(value)) {
                value = it;
            } else {
                value += ",$it";
            }
        }
        return value;
    }

    /**
     * 通过id集合字符串拼接where语句
     * featid = '值' or featid = '值'
     */
    fun featidListToWhere(strList: List<String>): String? {
        if (strList.isEmpty()) return null;
        var where = "";
        // Example: ["1","o'k"] becomes "featid = '1' or featid = 'o''k'".
        strList.forEach {
            // 单引号转义，防止拼接的语句被篡改
            val escaped = it.replace("'", "''")
            if (TextUtils.isEmpty(where)) {
                where = "featid = '$escaped'";
            } else {
                where += " or featid = '$escaped'";
            }
        }
        return where;
    }

    /**
     * 获取字符串资源信息
     * @param resId       资源id
     * @param formatArgs  字符串中参数
     * @return 字符串资源
     */
    fun getString(resId: Int, vararg formatArgs: String): String {
        // Each `formatArgs` entry is spread into the resource's format placeholders, and the text
        // is resolved through the application context.
        return AppData.getContext().getString(resId, *formatArgs);
    }
}
