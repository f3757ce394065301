package com.jalleto.android.frame.phone.base.map.search

/**
 * 地图搜索类型：jalleto/map/search_beans.xml 中列表 searchList 的一项
 */
class MapSearchTypeInfo {
    /** 类型标识，搜索时以"关键字 @type"形式传入 */
    var type: String = ""
    /** 显示名称 */
    var name: String? = null
    /** 图标(drawable名称) */
    var res: String? = null
}
