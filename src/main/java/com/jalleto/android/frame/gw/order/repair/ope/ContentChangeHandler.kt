/*
 * Keeps the sumPrice field in step with a field view's value: each change looks up the chosen
 * option and writes the description of its DictInfo tag into sumPrice. The content field's value
 * is looked up among price options when the text is empty, and the view's own options are used
 * otherwise.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.frame.gw.order.repair.TaskUtils
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.view.FieldView

internal class ContentChangeHandler(
    private val activity: TaskOpeCreateActivity,
    private val view: FieldView
) : (CharSequence?) -> Unit {

    override fun invoke(v: CharSequence?) {
        // A null value does not match here; it takes the else branch and looks up an empty string
        // in the view's options.
        if (v == "") {
            // No specification chosen: take the price from the selected content
            activity.binding.flowTable.getFieldViewByName("content")?.value
                .let { content ->
                    TaskUtils.dictList2OptionList(TaskUtils.getPriceDictListByParent())
                        .let { TaskUtils.getOptionByValue(content?.toString() ?: "", it) }
                        ?.tag
                        .let { it as? DictInfo }
                        .let { activity.binding.flowTable.getFieldViewByName("sumPrice")?.value = it?.description }
                }
        } else {
            // When nothing matches or the tag is not a DictInfo, sumPrice is set to null and not
            // left unchanged.
            TaskUtils.getOptionByValue(v?.toString() ?: "", view.options)
                ?.tag
                .let { it as? DictInfo }
                .let { activity.binding.flowTable.getFieldViewByName("sumPrice")?.value = it?.description }
        }
    }
}
