/*
 * On a new value, the specification field's options are rebuilt from the price entries whose
 * parent is that value. Any old specification is then cleared, and sumPrice is taken from the
 * matching entry in optionList.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.frame.gw.order.repair.TaskUtils
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.system.entity.Option

internal class SpecificationChangeHandler(
    private val activity: TaskOpeCreateActivity,
    private val optionList: List<Option>
) : (CharSequence?) -> Unit {

    override fun invoke(v: CharSequence?) {
        TaskUtils.dictList2OptionList(TaskUtils.getPriceDictListByParent(v?.toString()))
            .let { activity.binding.flowTable.getFieldViewByName("specification")?.options = it }
        // The old specification is cleared because it may not be among the options that were just
        // loaded.
        activity.binding.flowTable.getFieldViewByName("specification")?.value = ""
        // This is null when the value matches no option or the option's tag is not a DictInfo; a
        // null value is looked up as an empty string.
        activity.binding.flowTable.getFieldViewByName("sumPrice")?.value =
            TaskUtils.getOptionByValue(v?.toString() ?: "", optionList)?.tag
                ?.let { it as? DictInfo }
                ?.description
    }
}
