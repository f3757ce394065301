/*
 * Fills the custom road-type section with one inflated row for each entry of stringList, in list
 * order, appended to layoutCustomRoadTypeContent. Saved rows arrive as lists holding the road
 * type, then length, width and height. A matching saved row refills the fields; otherwise a blank
 * row labelled with the type is made. Count-only types hide width and height. Each row's length,
 * width and height get watchers that rewrite recoverRoadTypeStr on each edit.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import com.jalleto.android.frame.phone.order.databinding.ViewFlowTableCustomRoadtypeLayoutBinding

/**
 * 按路面类型逐行添加恢复路面类型明细，已有数据时回填，并监听长宽高变化同步recoverRoadTypeStr
 */
internal class RoadTypeRowBuilder(
    private val stringList: List<String>,
    private val activity: TaskAboveFromActivity
) : Function2<List<List<String>>, String, Unit> {
    override fun invoke(list: List<List<String>>, ignored: String) {
        for (s in stringList) {
            val itemBinding = ViewFlowTableCustomRoadtypeLayoutBinding.inflate(LayoutInflater.from(activity))
            // Only the first saved row whose first element equals s is used, so later duplicates
            // are skipped. Each saved row needs at least one element for this check.
            val item = list.firstOrNull { it[0] == s }
            // A missing or empty match yields a blank row. A matched row needs at least four
            // elements for the refill below.
            if (item.isNullOrEmpty()) {
                itemBinding.fieldRoadType.setText(s)
                when (s) {
                    // 井类、路面箱及其他只填写数量，隐藏宽高
                    "其他", "圆井", "方井", "路面箱" -> {
                        // "其他" takes free text with no hint. The two well types and "路面箱" take a
                        // number hinted "个".
                        if (s == "其他") {
                            itemBinding.fieldLength.hint = ""
                            itemBinding.fieldLength.inputType = InputType.TYPE_CLASS_TEXT
                        } else {
                            itemBinding.fieldLength.hint = "个"
                            itemBinding.fieldLength.inputType = InputType.TYPE_CLASS_NUMBER
                        }
                        itemBinding.fieldWidth.visibility = View.GONE
                        itemBinding.fieldHeight.visibility = View.GONE
                        itemBinding.view2.visibility = View.GONE
                    }
                }
            } else {
                itemBinding.fieldRoadType.setText(item[0])
                itemBinding.fieldLength.setText(item[1])
                itemBinding.fieldWidth.setText(item[2])
                itemBinding.fieldHeight.setText(item[3])
                // Refilled count-only rows get the same hint, input type and hidden fields as
                // fresh ones. Width and height still receive their saved values first.
                if (item[0] == "方井" || item[0] == "圆井" || item[0] == "路面箱" || item[0] == "其他") {
                    itemBinding.fieldLength.hint = if (item[0] == "其他") "" else "个"
                    itemBinding.fieldLength.inputType =
                        if (item[0] == "其他") InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_NUMBER
                    itemBinding.fieldWidth.visibility = View.GONE
                    itemBinding.fieldHeight.visibility = View.GONE
                    itemBinding.view2.visibility = View.GONE
                }
            }
            // Watchers are added after the fields are filled, so refilling does not trigger a
            // rewrite of recoverRoadTypeStr.
            itemBinding.fieldLength.addTextChangedListener(RoadTypeLengthWatcher(activity))
            itemBinding.fieldWidth.addTextChangedListener(RoadTypeWidthWatcher(activity))
            itemBinding.fieldHeight.addTextChangedListener(RoadTypeHeightWatcher(activity))
            // The container is not cleared first, so a second call appends another full set of
            // rows.
            activity.binding.layoutCustomRoadTypeContent.addView(itemBinding.root)
        }
    }

}
