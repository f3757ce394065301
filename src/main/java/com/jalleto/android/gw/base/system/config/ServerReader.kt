/*
 * Declares lookups of a ServerInfo, either the default one or one matching a given name or alias.
 * Each lookup comes in a synchronous form that returns the result and a callback form that
 * receives it. All four are declared to throw Jackson or org.json parsing exceptions, and their
 * results are nullable.
 */
package com.jalleto.android.gw.base.system.config

import com.fasterxml.jackson.core.JsonProcessingException
import org.json.JSONException

interface ServerReader {
    /**
     * 同步获取默认的服务器配置地址
     *
     * @return ServerInfo
     */
    @Throws(JsonProcessingException::class, JSONException::class)
    fun getServer(): ServerInfo?

    /**
     * 异步获取默认的服务器配置地址
     */
    @Throws(JsonProcessingException::class, JSONException::class)
    fun getServer(callback: (ServerInfo?) -> Unit)

    /**
     * 同步获取指定名称[name]的服务器配置地址
     *
     * @param name 服务器名称（短名称、别名都可以）
     * @return 服务器配置地址
     */
    @Throws(JsonProcessingException::class, JSONException::class)
    fun getServer(name: String): ServerInfo?

    /**
     * 异步获取指定名称[name]的服务器配置地址
     *
     * @param name 服务器名称（短名称、别名都可以）
     */
    @Throws(JsonProcessingException::class, JSONException::class)
    fun getServer(name: String, callback: (ServerInfo?) -> Unit)
}
