/*
 * One named group of query items. Both properties are null until filled.
 */
package com.jalleto.android.frame.phone.base.map.query

import java.io.Serializable

/**
 * 查询图层分组：jalleto/map/query_beans.xml 中列表 queryList 的一项
 */
class QueryGroup : Serializable {
    var name: String? = null
    var list: List<QueryItem>? = null
}
