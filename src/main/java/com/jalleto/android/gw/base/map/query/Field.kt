/*
 * Describes one attribute column returned with a feature set (name, type, alias, grouping,
 * dictionary type, required flag and a free options map), serialized to and from org.json. The
 * options map also drives isDetail, which FeatureSet uses to split summary fields from detail
 * fields.
 */
package com.jalleto.android.gw.base.map.query

import com.jalleto.android.core.base.util.ConvertUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

/**
 * 类名称：Field
 * 类描述：返回要素集合的字段字典信息
 */
open class Field : Serializable {
    /**
     * 注释：字典项的英文
     */
    open var name = ""
    /**
     * 注释：字典项的类型
     */
    open var type = ""
    /**
     * 注释：字典项的中文名
     */
    open var alias = ""
    /**
     * 注释：业务类别
     */
    var groups: String? = null
    /**
     * 注释：字段的附加选项
     */
    var options = HashMap<String, Any>()
    /**
     * 注释：字典项的字典类型
     */
    open var dictType: String? = null
    /**
     * 注释：是否必填项
     */
    var required: Boolean = false
    /**
     * 注释：其他信息
     */
    open var other: Any? = null

    companion object {
        /**
         * Key in options that isDetail looks up.
         */
        const val OPTION_KEY_IS_DETAIL = "isDetail"
        fun fromJson(json: JSONObject): Field {
            return Field(json)
        }

        @Throws(JSONException::class)
        fun fromJsonString(json: String): Field {
            return fromJson(JSONObject(json))
        }
    }

    constructor()

    /**
     * options is not a parameter here and starts as an empty map.
     */
    constructor(name: String, type: String, alias: String, dictType: String?, required: Boolean = false, groups: String? = null, other: Any? = null) {
        this.name = name
        this.type = type
        this.alias = alias
        this.dictType = dictType
        this.required = required
        this.groups = groups
        this.other = other
    }

    /**
     * Absent dictType and groups become empty strings rather than null, and other is never read
     * from JSON.
     */
    private constructor(json: JSONObject) : this(json.optString("name", ""), json.optString("type", ""),
            json.optString("alias", ""), json.optString("dictType", ""), json.optBoolean("required", false),
            json.optString("groups", ""), null) {
        // Without an options object the map stays empty and the constructor ends here.
        val optionsJson = json.optJSONObject("options") ?: return
        val optionKeyIterator = optionsJson.keys()
        while (optionKeyIterator.hasNext()) {
            val key = optionKeyIterator.next()
            val optionObj = optionsJson.opt(key)
            optionObj ?: continue
            options.put(key, optionObj)
        }
    }

    fun toJson(): JSONObject {
        val obj = JSONObject()
        obj.put("name", name)
        obj.put("type", type)
        obj.put("alias", alias)
        obj.put("dictType", dictType)
        obj.put("required", required)
        obj.put("groups", groups)
        // options is omitted when empty, which reads back as the same empty map.
        if (!options.isEmpty()) {
            val optionsJson = JSONObject()
            options.forEach {
                optionsJson.put(it.key, it.value)
            }
            obj.put("options", optionsJson)
        }
        return obj
    }

    fun toJsonString(): String {
        return toJson().toString()
    }

    /**
     * A missing isDetail option means false. Otherwise the value goes through
     * ConvertUtils.objectToBoolean with false as the fallback.
     */
    fun isDetail(): Boolean {
        val obj = options[OPTION_KEY_IS_DETAIL]
        obj ?: return false
        return ConvertUtils.objectToBoolean(obj, false)
    }
}
