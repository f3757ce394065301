/*
 * Holds one map feature (id, title, geometry, attributes, owning FeatureSet) and round-trips it
 * through org.json, with geometry carried as WKT text. Both toJson(Boolean) here and in FeatureSet
 * drop the nested back-link, so a feature's set is written without its features and a set's
 * features without their set, keeping output finite. The fromJson methods then rebuild the links.
 */
package com.jalleto.android.gw.base.map.query

import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import org.json.JSONObject
import java.io.Serializable

/**
 * 类名称：Feature
 * 类描述：一个对象的信息
 */
open class Feature : Serializable {
    open var featid: String? = null//编码
    open var objectId: String? = null//objectId
    open var title: String? = null//标题
    open var geometry: Geometry? = null//几何信息
    open var attributes = HashMap<String, Any>()//对象的属性集合
    open var other: Any? = null//其他自定义字段

    var featureSet: FeatureSet? = null//所属要素集合

    constructor() : this("", "", "", null, HashMap(), null)

    constructor(featid: String?, objectId: String?, title: String?, geometry: Geometry?, attributes: HashMap<String, Any>, other: Any? = null) {
        this.featid = featid
        this.objectId = objectId
        this.title = title
        this.geometry = geometry
        this.attributes = attributes
        this.other = other
    }

    /**
     * Missing keys fall back to empty strings, and other comes back as a string because toJson
     * writes other?.toString().
     */
    private constructor(json: JSONObject) : this(json.optString("featid", ""), json.optString("objectId", ""),
            json.optString("title", ""), Geometry.fromWKT(json.optString("geometry")), getAttributes(json.optJSONObject("attributes") ?: JSONObject()), json.optString("other")) {
        // This body runs after the delegated constructor, so originalAttrs already holds its empty
        // map. A missing key leaves it empty, matching toJson, which omits an empty map.
        originalAttrs.putAll(getAttributes(json.optJSONObject("originalAttrs") ?: JSONObject()))
    }

    private var center: Point? = null//缓存，避免重复计算
    /**
     * 计算后的几何中心点
     */
    open fun center(): Point? {
        if (geometry == null) return null
        // Computed on the first call that has a geometry, then kept in center for later calls.
        if (center == null) {
            center = GeometryUtils.center(geometry!!)
        }
        return center
    }

    /**
     * 原始属性集合
     */
    open var originalAttrs = HashMap<String, Any>()

    /**
     * Returns the attribute's toString() (for example 12 becomes "12"), or an empty string when
     * the field has no entry.
     */
    fun getValue(fieldName: String): String {
        val obj = attributes[fieldName]
        if (obj != null) {
            return obj.toString()
        }
        return ""
    }

    companion object {
        /**
         * Copies every key of the JSON object into a new map, so nested objects and arrays stay as
         * org.json values.
         */
        private fun getAttributes(jsonObject: JSONObject): HashMap<String, Any> {
            val hashMap = HashMap<String, Any>()
            val keyIterator = jsonObject.keys()
            while (keyIterator.hasNext()) {
                val key = keyIterator.next()
                val obj = jsonObject.opt(key)
                obj ?: continue
                hashMap.put(key, obj)
            }
            return hashMap
        }

        fun fromJson(json: JSONObject): Feature {
            val f = Feature(json)
            val fsJson = json.optJSONObject("featureSet")
            f.featureSet = if (fsJson != null) FeatureSet.fromJson(fsJson) else null
            // The nested set was written without features, so the parsed feature becomes its only
            // member.
            f.featureSet?.featureList?.add(f)
            return f
        }

        fun fromJsonString(json: String): Feature {
            return fromJson(JSONObject(json))
        }
    }

    internal fun toJson(noFeatureSet: Boolean): JSONObject {
        val obj = JSONObject()
        obj.put("featid", featid)
        obj.put("objectId", objectId)
        obj.put("title", title)
        obj.put("geometry", geometry?.toWKT())
        val attrs = JSONObject()
        attributes.forEach {
            attrs.put(it.key, it.value)
        }
        obj.put("attributes", attrs)
        obj.put("other", other?.toString())
        // FeatureSet passes true when writing its features, so the set is not embedded again in
        // each one.
        if (!noFeatureSet) {
            obj.put("featureSet", featureSet?.toJson(true))
        }
        if (!originalAttrs.isEmpty()) {
            val originalAttrsJson = JSONObject()
            originalAttrs.forEach {
                originalAttrsJson.put(it.key, it.value)
            }
            obj.put("originalAttrs", originalAttrsJson)
        }
        return obj
    }

    fun toJson(): JSONObject {
        return toJson(false)
    }

    fun toJsonString(): String {
        return toJson().toString()
    }
}
