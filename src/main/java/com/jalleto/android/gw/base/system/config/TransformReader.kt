package com.jalleto.android.gw.base.system.config

import com.fasterxml.jackson.core.JsonProcessingException
import com.jalleto.android.core.gps.ICoordinateTransform
import org.json.JSONException

/**
 * Both the synchronous overloads and the callbacks may give null when no entry matches.
 */
interface TransformReader {
    /**
     * 获取默认的坐标系配置
     *
     * @return ICoordinateTransform
     */
    @Throws(JsonProcessingException::class, JSONException::class)
    fun getTransform(): ICoordinateTransform?

    /**
     * 异步获取默认的坐标系配置
     */
    @Throws(JsonProcessingException::class, JSONException::class)
    fun getTransform(callback: (ICoordinateTransform?) -> Unit)

    /**
     * 同步获取指定名称[name]的坐标系配置
     *
     * @param name 坐标系配置名称（短名称、别名都可以）
     */
    @Throws(JsonProcessingException::class, JSONException::class)
    fun getTransform(name: String): ICoordinateTransform?

    /**
     * 异步获取指定名称[name]的坐标系配置
     *
     * @param name 坐标系配置名称（短名称、别名都可以）
     */
    @Throws(JsonProcessingException::class, JSONException::class)
    fun getTransform(name: String, callback: (ICoordinateTransform?) -> Unit)
}
