/*
 * Holds one SQL query and its result name, copying the vararg parameters into a list in order.
 */
package com.jalleto.android.frame.phone.base.system.request.mobile

class QueryParams(var result: String, var sql: String, vararg params: String) {
    private val paramsList = ArrayList<String>()

    init {
        for (param in params) {
            paramsList.add(param)
        }

    }

    fun getParams(): List<String> {
        return paramsList
    }
}
