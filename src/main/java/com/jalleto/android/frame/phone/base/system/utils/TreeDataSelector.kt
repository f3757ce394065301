/*
 * Shows a two-level picker for the tree dictionary of dictType: parent names fill the first wheel
 * and each parent's child names fill the second. A current value matching "parent-child" is
 * preselected. The pick comes back as "parent-child", or as the bare parent name when that parent
 * has no child at the chosen position.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.jalleto.android.core.base.util.SizeUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.R

class TreeDataSelector(
    private val dictType: String,
    private val activity: AppActivity,
    private val context: Context?,
    private val title: String?
) : (CharSequence?, (CharSequence) -> Unit) -> Unit {

    override fun invoke(old: CharSequence?, done: (CharSequence) -> Unit) {
        val treeNodeHelper = ViewInitUtils.getTreeNodeHelperByType(dictType)
        // These stay -1 unless a parent-child pair matches old, so a bare parent name opens the
        // picker with no preselection.
        var parent = -1
        var child = -1
        val list = mutableListOf<String>()
        val listChild = mutableListOf<MutableList<String>>()
        // Values are shown and returned as "parent-child"
        treeNodeHelper.treeNodeList.forEachIndexed { index,treeNode ->
            treeNode.`object`.dictName?.let { dictName ->
                list.add(dictName)
                val listC = mutableListOf<String>()
                treeNode.childList.forEachIndexed { index2,childNode ->
                    childNode.`object`.dictName?.let {
                        listC.add(it)
                        if (old == "$dictName-$it") {
                            // Positions come from the sizes of the filtered lists rather than the
                            // loop indices, because nodes with a null dictName are skipped and the
                            // wheels count only added names. If several pairs match, the last one
                            // wins.
                            child = listC.size - 1
                            parent = list.size - 1
                        }
                    }
                }
                // This is added even when empty, so that listChild stays index-aligned with list.
                listChild.add(listC)
            }
        }
        val pickerView =
            OptionsPickerBuilder(activity) { options1, options2, _, _ ->
                val currentText = listChild[options1].getOrNull(options2)?.let { "${list[options1]}-$it" } ?: list[options1]
                // For example, parent "A" with child "b" yields "A-b", while parent "B" with an
                // empty child list makes getOrNull return null and yields "B".
                done(currentText)
            }.setCancelText(context!!.getString(R.string.core_base_cancel)) //取消按钮文字
                .setSubmitText(context.getString(R.string.core_base_confirm)) //确认按钮文字
                .setContentTextSize(SizeUtils.px2sp(context, context.resources.getDimension(R.dimen.sp_18)))//滚轮文字大小
                .setTitleSize(SizeUtils.px2sp(context, context.resources.getDimension(R.dimen.sp_20)))//标题文字大小
                .setTitleText(title) //标题文字
                .setOutSideCancelable(true)
                .setTitleColor(Color.BLACK) //标题文字颜色
                .build<CharSequence>()

        pickerView.setPicker(list, listChild)

        if (parent != -1 && child != -1) {
            pickerView.setSelectOptions(parent, child)
        }
        pickerView.show()
    }
}
