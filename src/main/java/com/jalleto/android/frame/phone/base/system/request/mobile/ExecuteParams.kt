/*
 * Pairs an SQL statement with its positional string arguments, which are copied into a list
 * returned by getParams.
 */
package com.jalleto.android.frame.phone.base.system.request.mobile

/**
 * 说明：操作数据执行的接口
 */
class ExecuteParams(var sql: String, vararg params: String) {

    private val paramsList = arrayListOf<String>()

    init {
        params.forEach {
            paramsList.add(it)
        }
    }

    fun getParams(): List<String> = paramsList

}
