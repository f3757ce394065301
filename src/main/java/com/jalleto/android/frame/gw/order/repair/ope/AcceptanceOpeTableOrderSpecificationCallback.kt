/*
 * Responds to a parent selection by loading the specification options from the price dictionary
 * entries under that value. After the first call, it also clears the specification and refills
 * sumPrice.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import android.view.View

import com.jalleto.android.frame.gw.order.repair.TaskUtils
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.system.entity.Option

/**
 * Description:   规格特殊回调
 */
internal class AcceptanceOpeTableOrderSpecificationCallback(
        private val activity: AcceptanceOpeTableOrderActivity,
        private val optionList: List<Option>
) : (CharSequence?) -> Unit {
    override fun invoke(p1: CharSequence?) {

        // A null selection is passed to the lookup as null.
        val list = TaskUtils.dictList2OptionList(TaskUtils.getPriceDictListByParent(p1?.toString()))
        activity.binding.flowTable.getFieldViewByName("specification")?.options = list
        // If the list is empty, the specification field is hidden.
        activity.binding.flowTable.getFieldViewByName("specification")?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE

        // The activity's isFirstCallback flag makes the first call leave the existing
        // specification and sumPrice unchanged.
        if (!activity.isFirstCallback) {
            activity.binding.flowTable.getFieldViewByName("specification")?.value = ""
            // If there is no matching option, or the tag is not a DictInfo, sumPrice is set to
            // null.
            val dictInfo = TaskUtils.getOptionByValue(p1?.toString()?:"", optionList)?.tag as? DictInfo
            activity.binding.flowTable.getFieldViewByName("sumPrice")?.value = dictInfo?.description
        }

        activity.isFirstCallback = false
    }

}
