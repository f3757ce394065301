/*
 * Shows picker dialogs and reports the user's choice through a callback. There is a system date
 * picker with optional bounds, a dialog with one editable field, and a single-column options
 * wheel. Each method shows its dialog and returns at once; the callback runs later from the
 * dialog's listener.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.databinding.DialogBaseSelectValueBinding
import java.util.Calendar
import java.util.Date

/**
 * <b>功能描述：</b>常用选择对话框
 */
object CustomDialogUtils {
    fun selectDate(activity: Activity, date: Date?, callback: (Date) -> Unit) {
        selectDate(activity, date, null, null, callback)
    }

    fun selectDate(activity: Activity, date: Date?, minDate: Date?, maxDate: Date?, callback: (Date) -> Unit) {
        // With no date, the picker opens on the current day. The same calendar is reused, so its
        // time of day carries into the date passed back.
        val calendar = if (date == null) {
            Calendar.getInstance()
        } else {
            Calendar.getInstance().also { it.time = date }
        }
        val dateDialog = DatePickerDialog(
            activity,
            { _, year, monthOfYear, dayOfMonth ->
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = monthOfYear
                calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                callback(calendar.time)
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        // Bounds are set only when given. They are epoch milliseconds applied to the picker before
        // it is shown.
        if (minDate != null){
            dateDialog.datePicker.minDate = minDate.time
        }
        if (maxDate != null){
            dateDialog.datePicker.maxDate = maxDate.time
        }
        dateDialog.show()
    }

    fun selectValue(activity: Activity, label: CharSequence, value: CharSequence?, callback: (CharSequence) -> Unit) {
        val binding = DialogBaseSelectValueBinding.inflate(LayoutInflater.from(activity.applicationContext))
        // The field starts with the current value and a hint built from the label. A null field
        // value is reported to the callback as an empty string.
        binding.fieldView.setValue(value?.toString())
        binding.fieldView.setHint(activity.applicationContext.getString(R.string.base_dialog_hint_select_value, label))
        DialogUtils.showTitleMessageDialog(activity,
            binding.root,
            label,
            null,
            DialogInterface.OnClickListener { _, _ ->
                callback(binding.fieldView.getValue() ?: "")
            })

    }

    fun selectOptions(activity: Activity, title: String, select: String?, dataList: List<String>, callback: (String?) -> Unit) {
        // A null selection, or one not found in dataList, gives -1, which is passed to
        // setSelectOptions as the starting index.
        val selectIndex = select?.let { dataList.indexOf(it) } ?: -1
        val optionsPickerView = OptionsPickerBuilder(
            activity,
            OnOptionsSelectListener { options1, _, _, _ ->
                val value = try {
                    // An index out of range is caught and reported as null, so the callback can
                    // receive null.
                    dataList[options1]
                } catch (e: Exception) {
                    null
                }
                callback(value)
            }
        )
            .setSubmitText("确定")
            .setCancelText("取消")
            .setTitleText(title)
            .setCyclic(false, false, false)
            .setSelectOptions(selectIndex, 0, 0)
            .setOutSideCancelable(false)
            .isDialog(true)
            .isRestoreItem(true)
            .build<String>()


        optionsPickerView.setPicker(dataList)
        optionsPickerView.show()
    }

}
