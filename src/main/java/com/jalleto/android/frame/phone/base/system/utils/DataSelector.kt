/*
 * Shows a single-wheel picker over a fixed list of strings, with a title and shared cancel and
 * confirm texts. The current value is preselected when it is in the list, and the picked entry is
 * passed to done.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.jalleto.android.core.base.util.SizeUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.R

class DataSelector(
    private val activity: AppActivity,
    private val context: Context?,
    private val title: String?,
    private val dataList: List<String>
) : (CharSequence?, (CharSequence) -> Unit) -> Unit {

    override fun invoke(old: CharSequence?, done: (CharSequence) -> Unit) {
        val pickerView =
            OptionsPickerBuilder(activity) { options1, options2, _, _ ->
                val currentText = dataList[options1]
                done(currentText)
            }.setCancelText(context!!.getString(R.string.core_base_cancel)) //取消按钮文字
                .setSubmitText(context.getString(R.string.core_base_confirm)) //确认按钮文字
                .setContentTextSize(SizeUtils.px2sp(context, context.resources.getDimension(R.dimen.sp_18)))//滚轮文字大小
                .setTitleSize(SizeUtils.px2sp(context, context.resources.getDimension(R.dimen.sp_20)))//标题文字大小
                .setTitleText(title) //标题文字
                .setOutSideCancelable(true)
                .setTitleColor(Color.BLACK) //标题文字颜色
                .build<CharSequence>()

        pickerView.setPicker(dataList)
        // indexOf gives -1 when old is null or not an exact entry, and then no preselection is
        // made.
        val selectid = dataList.indexOf(old)
        if (selectid != -1) {
            pickerView.setSelectOptions(selectid)
        }
        pickerView.show()
    }
}
