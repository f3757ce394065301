/*
 * A named collection of features, plus the field dictionary describing their attributes, converted
 * to and from org.json. fromJson reads fields first, then features, and points each feature back
 * at this set. toJson writes the features with their own back-link omitted. getSummaryFields and
 * getDetailFields split fieldList by each field's isDetail option.
 */
package com.jalleto.android.gw.base.map.query

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

/**
 * 类名称：FeatureSet
 * 类描述：地图查询返回的要素集合
 */
open class FeatureSet : Serializable {
    /**
     * 注释：英文名称
     */
    open var name = ""
    /**
     * 注释：中文名称
     */
    open var alias = ""
    /**
     * 注释：字段集合，用于解析
     */
    open var fieldList = ArrayList<Field>()
    /**
     * 注释：图形集合
     */
    open var featureList = ArrayList<Feature>()
    /**
     * 注释：其他信息
     */
    open var other: Any? = null

    constructor()

    constructor(name: String, alias: String, fieldList: ArrayList<Field>, featureList: ArrayList<Feature>, other: Any? = null) {
        this.name = name
        this.alias = alias
        this.fieldList = fieldList
        this.featureList = featureList
        this.other = other
    }

    /**
     * Both lists start empty and are filled by fromJson; an absent other is read as an empty
     * string.
     */
    private constructor(json: JSONObject) : this(json.optString("name", ""), json.optString("alias", ""), ArrayList<Field>(), ArrayList<Feature>(), json.optString("other"))

    companion object {
        fun fromJson(json: JSONObject): FeatureSet {
            val fs = FeatureSet(json)
            // A missing array is treated as empty, leaving the list empty.
            val fieldListArr = json.optJSONArray("fieldList") ?: JSONArray()
            for (i in 0 until fieldListArr.length()) {
                fs.fieldList.add(Field.fromJson(fieldListArr.optJSONObject(i)))
            }
            val featureListArr = json.optJSONArray("featureList") ?: JSONArray()
            for (i in 0 until featureListArr.length()) {
                val feature = Feature.fromJson(featureListArr.optJSONObject(i))
                fs.featureList.add(feature)
                // Features stored inside a set carry no featureSet key, so the back-reference is
                // set here instead.
                feature.featureSet = fs
            }
            return fs
        }

        @Throws(JSONException::class)
        fun fromJsonString(json: String): FeatureSet {
            return fromJson(JSONObject(json))
        }
    }

    @Throws(JSONException::class)
    internal fun toJson(noFeature: Boolean): JSONObject {
        val obj = JSONObject()
        obj.put("name", name)
        obj.put("alias", alias)
        obj.put("other", other?.toString())
        val fieldListArr = JSONArray()
        for (field in fieldList) {
            fieldListArr.put(field.toJson())
        }
        obj.put("fieldList", fieldListArr)
        if (!noFeature) {
            val featureListArr = JSONArray()
            for (feature in featureList) {
                featureListArr.put(feature.toJson(true))
            }
            obj.put("featureList", featureListArr)
        }
        return obj
    }

    /**
     * 序列化为JSON，包含字段集合和图形集合
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return toJson(false)
    }

    @Throws(JSONException::class)
    fun toJsonString(): String {
        return toJson().toString()
    }

    /**
     * Keeps fields whose isDetail is false, in list order. Together with getDetailFields, each
     * field lands in exactly one of the two lists.
     */
    fun getSummaryFields(): List<Field> {
        val fields = ArrayList<Field>()
        fieldList.forEach {
            if (!it.isDetail()) {
                fields += it
            }
        }
        return fields
    }

    /**
     * The inverse filter: only fields flagged as detail.
     */
    fun getDetailFields(): List<Field> {
        val fields = ArrayList<Field>()
        fieldList.forEach {
            if (it.isDetail()) {
                fields += it
            }
        }
        return fields
    }
}
