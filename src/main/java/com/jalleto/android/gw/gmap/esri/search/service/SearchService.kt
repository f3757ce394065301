/*
 * Defines the search contract plus shared HTTP helpers that fetch a response, write it to the
 * communication log and parse it as a JSON object. When a request fails, each helper logs the
 * error message and throws a RuntimeException carrying a localized network-error text. Otherwise
 * it logs the raw body before parsing. get and postResult return the whole parsed object, post
 * unwraps a success/msg/result envelope, and postJson sends a raw JSON body.
 */
package com.jalleto.android.gw.gmap.esri.search.service

import android.text.TextUtils
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.BooleanNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.network.HttpUtils
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.gw.base.map.search.SearchCategory
import com.jalleto.android.gw.base.map.search.SearchResult
import com.jalleto.android.gw.base.map.utils.JacksonUtils
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.gw.gmap.esri.R

interface SearchService
{
    // Implementations return one page of results for the keyword, optionally limited to the given
    // categories. The signature allows null.
    fun search(keyword: String, page: Int, categoryList: List<SearchCategory> = emptyList()): SearchResult?

    fun get(url: String, list: List<HttpTextEntity>, isTdt: Boolean = false): ObjectNode
    {
        //解析http返回结果
        var result = ""
        try
        {
            val headerMap = HashMap<String, String>()
            // A fixed browser user-agent header is added only when isTdt is true; otherwise the
            // header map is sent empty.
            if (isTdt)
            {
                headerMap.put("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Safari/537.36")
            }
            result = HttpUtils.get(url, list, headerMap)
        }
        catch (e: Exception)
        {
            //写入通讯日志
            MapView.writeLog(url, list, e.message ?: "")
            //HTTP返回错误
            throw RuntimeException(getString(R.string.gmap_esri_error_net_conn))
        }
        //写入通讯日志
        MapView.writeLog(url, list, result)
        // Parsing happens outside the try, so malformed JSON or a non-object root surfaces as a
        // Jackson or cast exception rather than the network-error RuntimeException.
        return ObjectMapper().readTree(result) as ObjectNode
    }

    fun post(url: String, list: List<HttpTextEntity>): ObjectNode
    {
        //解析http返回结果
        var result = ""
        try
        {
            result = HttpUtils.post(url, list)
        }
        catch (e: Exception)
        {
            //写入通讯日志
            MapView.writeLog(url, list, e.message ?: "")
            //HTTP返回错误
            throw RuntimeException(getString(R.string.gmap_esri_error_net_conn))
        }
        //写入通讯日志
        MapView.writeLog(url, list, result)
        // The body is logged before parsing, so a body that fails to parse is still recorded.
        val jsonNode = ObjectMapper().readTree(result) as ObjectNode
        //是否获取数据成功
        val success = (jsonNode["success"] as BooleanNode).asBoolean()
        if (!success)
        {
            //HTTP返回错误
            throw RuntimeException(getString(R.string.gmap_esri_error_server_failure, JacksonUtils.jsonNode2String(jsonNode["msg"]) ?: ""))
        }
        return jsonNode["result"] as ObjectNode
    }

    fun postJson(url: String, json: String): ObjectNode
    {
        //解析http返回结果
        var result = ""
        try
        {
            result = HttpUtils.postData(url, json)

        }
        catch (e: Exception)
        {
            //写入通讯日志
            MapView.writeLog(url, json, e.message ?: "")
            //HTTP返回错误
            throw RuntimeException(getString(R.string.gmap_esri_error_net_conn))
        }
        //解析服务返回的JSON
        try
        {
            // An empty body is logged as a fixed placeholder text so the log entry is not blank.
            val logText = if (TextUtils.isEmpty(result)) "空结果" else result
            //写入通讯日志
            MapView.writeLog(url, json, logText)
            // Unlike get, any parse or cast failure here is wrapped in the network-error
            // RuntimeException, with the cause attached.
            return ObjectMapper().readTree(result) as ObjectNode
        }
        catch (e: Exception)
        {
            throw RuntimeException(getString(R.string.gmap_esri_error_net_conn), e)
        }
    }

    // Same request and error handling as postJson but with form entries; there is no success
    // envelope check, and the whole parsed reply is returned.
    fun postResult(url: String, list: List<HttpTextEntity>): ObjectNode
    {
        //解析http返回结果
        var result = ""
        try
        {
            result = HttpUtils.post(url, list)
        }
        catch (e: Exception)
        {
            //写入通讯日志
            MapView.writeLog(url, list, e.message ?: "")
            //HTTP返回错误
            throw RuntimeException(getString(R.string.gmap_esri_error_net_conn))
        }
        //解析服务返回的JSON
        try
        {
            val logText = if (TextUtils.isEmpty(result)) "空结果" else result
            //写入通讯日志
            MapView.writeLog(url, list, logText)
            return ObjectMapper().readTree(result) as ObjectNode
        }
        catch (e: Exception)
        {
            throw RuntimeException(getString(R.string.gmap_esri_error_net_conn), e)
        }
    }

    fun getString(resId: Int, vararg formatArgs: String): String
    {
        // Resolves a string resource against the application context, filling its format
        // placeholders with formatArgs.
        return AppData.getContext().getString(resId, *formatArgs)
    }
}
