/*
 * Shows a bottom sheet with one checkbox per option, each pre-checked when its index is in
 * selected, inside a scrolling list. A confirm row below the list closes the sheet and reports the
 * indexes of the checked boxes.
 */
package com.jalleto.android.gw.base.dialog

import android.app.Activity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 底部多选弹框：selected 及回调结果均为 options 的下标
 */
class OptionSelectMultiBottomDialog(
    private val activity: Activity,
    private val options: List<String>,
    private val selected: List<Int>,
    private val consumer: (List<Int>) -> Unit
) {

    fun showBottom() {
        val dialog = BottomSheetDialog(activity)
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        val boxes = options.mapIndexed { i, option ->
            CheckBox(activity).apply {
                text = option
                // Indexes in selected that are out of range match no box and are ignored;
                // duplicates have no extra effect.
                isChecked = i in selected
                setPadding(24, 24, 24, 24)
            }
        }
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        boxes.forEach { list.addView(it) }
        // Wrapping the list in a ScrollView keeps long option lists reachable while the confirm
        // row stays below them.
        layout.addView(ScrollView(activity).apply { addView(list) }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        layout.addView(TextView(activity).apply {
            text = "确定"
            setPadding(48, 36, 48, 36)
            setOnClickListener {
                dialog.dismiss()
                // Indexes come out in ascending order. For options A, B, C with B and C checked,
                // the result is [1, 2]. With none checked it is an empty list. Closing the sheet
                // any other way never calls consumer.
                consumer(boxes.indices.filter { boxes[it].isChecked })
            }
        })
        dialog.setContentView(layout)
        dialog.show()
    }
}
