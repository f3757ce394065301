/*
 * Shows a wheel picker with one to three levels of dictionary options for a field, titled with the
 * field's label, and returns the confirmed choice as one joined string. The field's dictType
 * chooses the dictionary. ViewInitUtils fills the option lists, reports the depth and finds where
 * the current value sits. The picker opens at that position and on confirm joins the picked
 * entries with the separator before handing them to done.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.SizeUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.gw.base.view.FieldView
import kotlin.jvm.functions.Function2

internal class DictSingleSelectorCallback(private val field: FieldView, private val separator: String, private val context: Context, private val activity: AppActivity) : Function2<CharSequence?, ((CharSequence) -> Unit), Unit?> {
    override fun invoke(originValue: CharSequence?, done: (CharSequence) -> Unit){
        // The first part of dictType names the dictionary and any second part is passed on as the
        // group: "abc_g" gives type "abc" and group "g". A null dictType returns without showing a
        // picker.
        val list = field.dictType?.split("_")
        if (list==null||list.isEmpty()) return
        val dictList = ViewInitUtils.getDictListByType(list[0])
        val totalLevel = list.size
        var dictGroup = if(totalLevel>=2) list[1] else null
        val option1 = ArrayList<String>()
        val option2 = ArrayList<List<String>>()
        val option3 = ArrayList<List<List<String>>>()
        // The three lists are filled in place. The result holds the depth, then the current
        // value's index at each level, with -1 where no match was found.
        val result = ViewInitUtils.initDictOptions(originValue?.toString(), separator, dictList, option1, option2, option3, dictGroup)
        val level = result[0]
        val one = result[1]
        val two = result[2]
        val three = result[3]
        // Any depth outside 1 to 3 shows a toast and opens no picker.
        if (level < 1 || level > 3) {
            ToastUtils.showShortToast(context, "只支持1~3级数据结构")
            return
        }
        // 确认选择后将各级选中项用分隔符拼接返回
        val optionsPickerView = OptionsPickerBuilder(activity, OnOptionsSelectListener({ index1, index2, index3, _ ->
            val mOption1Val = option1[index1]
            var mOption2Val: String? = null
            var mOption3Val: String? = null
            // A lookup into a missing second or third level throws and is swallowed, which leaves
            // that value null. A one-level pick therefore yields only the first entry.
            try {
                mOption2Val = option2[index1][index2]
            } catch (e: Exception) {
            }
            try {
                mOption3Val = option3[index1][index2][index3]
            } catch (e: Exception) {
            }
            // With separator "/" and picks "A", "B" and nothing at the third level, done receives
            // "A/B".
            done(mOption1Val + (if (mOption2Val == null) "" else separator + mOption2Val) + if (mOption3Val == null) "" else separator + mOption3Val)
        }))
            .setCancelText(AppData.getContext().getString(R.string.core_base_cancel))
            .setSubmitText(AppData.getContext().getString(R.string.core_base_confirm))
            .setContentTextSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_18)))
            .setTitleSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_20)))//标题文字大小
            .setTitleText(field.label?.toString())
            .setTitleColor(Color.BLACK)
            .setOutSideCancelable(true) //点击屏幕，点在控件外部范围时，是否取消显示
            .build<String>()
        // The picker gets as many wheels as the reported depth. Any index of -1 opens its wheel on
        // the first entry.
        when (level) {
            3 -> {
                optionsPickerView.setPicker(option1, option2, option3)
                optionsPickerView.setSelectOptions(if (one == -1) 0 else one, if (two == -1) 0 else two, if (three == -1) 0 else three)
            }
            2 -> {
                optionsPickerView.setPicker(option1, option2)
                optionsPickerView.setSelectOptions(if (one == -1) 0 else one, if (two == -1) 0 else two)
            }
            1 -> {
                optionsPickerView.setPicker(option1)
                optionsPickerView.setSelectOptions(if (one == -1) 0 else one)
            }
            else -> return
        }
        optionsPickerView.show()
    }
}
