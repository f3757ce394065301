/*
 * Declares a data dictionary: entries grouped by dictType, code and name lookups, string settings,
 * a stored service list, and cache clearing and bulk deletion.
 */
package com.jalleto.android.gw.base.map.dict

/**
 * 数据字典
 */
interface Dict {

    /** 实际使用的字典 */
    val coreDict: Dict

    fun saveDict(list: List<DictInfo>)

    fun getDictList(dictType: String): List<DictInfo>

    fun getDictNameByCode(dictType: String, code: String?): String?

    fun getDictCodeByName(dictType: String, name: String?): String?

    fun deleteAll()

    fun clearCache()

    fun getSettingValue(key: String): String?

    fun setSettingValue(key: String, value: String)

    fun queryServiceList(): List<ServiceInfo>

    fun saveServiceList(list: List<ServiceInfo>)
}
