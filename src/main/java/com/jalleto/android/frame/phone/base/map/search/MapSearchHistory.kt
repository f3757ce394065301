package com.jalleto.android.frame.phone.base.map.search

/**
 * 地图搜索历史记录(以Gson列表存于SharedPreferences)
 * @param type    搜索类型(可空，即全部类型)
 * @param content 搜索内容
 */
class MapSearchHistory(var type: String?, var content: String)
