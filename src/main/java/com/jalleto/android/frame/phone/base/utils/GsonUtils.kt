/*
 * Wraps Gson for JSON conversion and builds a fresh Gson on each call. genericType supplies the
 * full Type that listFromJson needs for typed lists.
 */
package com.jalleto.android.frame.phone.base.utils

import android.text.TextUtils

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.ArrayList

/**
 * <pre>
 * desc  : utils about gson
</pre> *
 */
class GsonUtils private constructor() {

    init {
        throw UnsupportedOperationException("u can't instantiate me...")
    }

    companion object {

        fun toJson(`object`: Any?): String? {
            // A null object yields null rather than the text "null".
            return if (`object` == null) null else GsonBuilder().create().toJson(`object`)
        }

        inline fun <reified T> fromJson(json: String): T? {
            // T::class.java drops generic arguments. For lists, use listFromJson with genericType.
            return GsonBuilder().create().fromJson(
                json,
                T::class.java
            )
        }

        fun <T> listFromJson(json: String, type:Type): List<T> {
            // An empty string returns a new empty list without reaching Gson.
            return if (TextUtils.isEmpty(json)) ArrayList() else GsonBuilder().create().fromJson<List<T>>(
                json,
                type
            )
        }

        inline fun <reified T> genericType(): Type {
            // The anonymous TypeToken subclass keeps the generic arguments of T, for example
            // genericType<List<Item>>() for listFromJson.
            return object : TypeToken<T>() {}.type
        }


    }
}
