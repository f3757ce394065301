/*
 * Holds a name/value pair that can mirror each field into an attached TextView, and converts to
 * and from a JSONObject using the keys "name" and "value".
 */
package com.jalleto.android.gw.base.system.entity

import android.widget.TextView
import org.json.JSONObject

class Option(name: String, value: String) {

    var nameView: TextView? = null

    var name: String = ""
        set(value){
            // The bound view is updated only at assignment, so a view attached later shows nothing
            // until the next assignment.
            nameView?.text = value
            field = value
        }

    var valueView: TextView? = null

    var value: String = ""
        set(value){
            valueView?.text = value
            field = value
        }

    /**
     * This runs after the property initializers, so the setters fire while both views are still
     * null and only the fields change.
     */
    init {
        this.name = name
        this.value = value
    }

    var tag: Any? = null;

    /** 显示名称（同 name） */
    val label: String
        get() = name


    fun toJson(): JSONObject{
        val jsonObj = JSONObject()
        jsonObj.put("name", name)
        jsonObj.put("value", value)
        return jsonObj
    }


    companion object {
        fun fromJson(jsonObj: JSONObject): Option{
            // optString gives an empty string for a missing key, so absent fields become empty
            // values rather than an error.
            val name = jsonObj.optString("name")
            val value = jsonObj.optString("value")
            return Option(name, value)
        }
    }
}
