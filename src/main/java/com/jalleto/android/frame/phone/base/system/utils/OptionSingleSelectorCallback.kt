/*
 * Shows a single-column picker titled with the field's label over a list of strings and passes the
 * confirmed row index to done.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.graphics.Color
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.SizeUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.gw.base.view.FieldView
import kotlin.jvm.functions.Function3

internal class OptionSingleSelectorCallback(private val activity: AppActivity, private val field: FieldView) : Function3<List<String>, Int, ((Int) -> Unit), Unit> {
    override fun invoke(list: List<String>, value: Int, done: (Int) -> Unit){
        // Only the first wheel's index is forwarded, and the remaining indices are ignored.
        val optionsPickerView = OptionsPickerBuilder(activity, OnOptionsSelectListener({ index1, _, _, _ -> done(index1) }))
            .setCancelText(AppData.getContext().getString(R.string.core_base_cancel))
            .setSubmitText(AppData.getContext().getString(R.string.core_base_confirm))
            .setContentTextSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_18)))
            .setTitleSize(SizeUtils.px2sp(AppData.getContext(), AppData.getContext().resources.getDimension(R.dimen.sp_20)))//标题文字大小
            .setTitleText(field.label?.toString())
            .setTitleColor(Color.BLACK)
            .setOutSideCancelable(true) //点击屏幕，点在控件外部范围时，是否取消显示
            .build<String>()
        optionsPickerView.setPicker(list)
        // A value of -1 means there is nothing to preselect, so the picker stays at its default
        // position.
        if (value!=-1) optionsPickerView.setSelectOptions(value)
        optionsPickerView.show()
    }
}
