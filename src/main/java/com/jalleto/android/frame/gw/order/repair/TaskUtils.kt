/*
 * Helpers over the price dictionary held in a map file whose name comes from a string resource.
 * Each lookup re-reads the dictionary through MapView.getDict and caches nothing. It yields an
 * empty list when the dictionary is missing. Results can be filtered by parent, converted to
 * Option lists, or searched by code.
 */
package com.jalleto.android.frame.gw.order.repair

import com.jalleto.android.core.base.AppData
import com.jalleto.android.frame.phone.order.R
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.system.entity.Option
import com.jalleto.android.gw.base.view.MapView

object TaskUtils {
    const val PROCESS_KEY = "maintenance"
    const val DICT_TYPE_PRICE = "dict_type_price"//维修价格
    /**
     * These three single-character values are the node tags for pictures.
     */
    const val FOR_NODE_PIC_BEFORE = "前"
    const val FOR_NODE_PIC_CENTER = "中"
    const val FOR_NODE_PIC_AFTER = "后"

    fun getPriceDictListByParent(parentCode: String? = null): List<DictInfo> {
        val dictList = queryPriceDictList()
        val resultList = arrayListOf<DictInfo>()
        dictList.forEach {
            // When parentCode is null, both entries whose parentId is "" and entries whose
            // parentId is null match, the latter through the second comparison; otherwise only
            // exact parentId matches are kept.
            if ((parentCode == null && it.parentId == "") || it.parentId == parentCode) {
                resultList.add(it)
            }
        }
        return resultList
    }

    fun dictList2OptionList(dictList: List<DictInfo>): MutableList<Option> {
        val resultList = mutableListOf<Option>()
        dictList.forEach {
            // A null name or code becomes "". The source DictInfo is kept in tag so that callers
            // can recover it from a chosen Option.
            val option = Option(it.dictName ?: "", it.dictCode ?: "")
            option.tag = it
            resultList.add(option)
        }
        return resultList
    }

    /**
     * Returns the first Option whose value equals the argument, or null when none match.
     */
    fun getOptionByValue(value: String, options: List<Option>): Option? {
        options.forEach {
            if (value == it.value) return it
        }
        return null
    }

    /**
     * 价格字典中编码对应的价格（存于description）
     */
    fun getPriceByCode(code: String): String? = queryPriceDictList().find { it.dictCode == code }?.description

    /**
     * Loads the whole dictionary on every call, so repeated lookups such as getPriceByCode in a
     * loop re-read it each time.
     */
    private fun queryPriceDictList(): List<DictInfo> {
        val mapFileName = AppData.getContext().getString(R.string.core_g_mobile_file_name)
        val dict = MapView.getDict(mapFileName) ?: return emptyList()
        return dict.getDictList(DICT_TYPE_PRICE)
    }
}
