/*
 * Sets sumPrice from a dictionary description when the price-related field changes. The value is
 * looked up either in the price dictionary chosen by the content field or in this view's own
 * options.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.frame.gw.order.repair.TaskUtils
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.view.FieldView

/**
 * Description:   价格专用回调
 */
internal class AcceptanceOpeTableOrderSumPriceCallback(
        private val activity: AcceptanceOpeTableOrderActivity,
        private val view: FieldView
) : (CharSequence?) -> Unit {
    override fun invoke(result: CharSequence?) {
        // Only the empty string takes this branch. A null result goes to the else branch, which
        // looks up "".
        if (result == "") {
            val content = activity.binding.flowTable.getFieldViewByName("content")?.value
            val list = TaskUtils.dictList2OptionList(TaskUtils.getPriceDictListByParent())
            // The content field's value is matched against the options from the price dictionary
            // fetched with no parent argument.
            val dictInfo = TaskUtils.getOptionByValue(content?.toString() ?: "", list)?.tag as? DictInfo
            activity.binding.flowTable.getFieldViewByName("sumPrice")?.value = dictInfo?.description
        } else {
            val dictInfo = TaskUtils.getOptionByValue(result?.toString() ?: "", view.options)?.tag as? DictInfo
            activity.binding.flowTable.getFieldViewByName("sumPrice")?.value = dictInfo?.description
        }
    }
}
