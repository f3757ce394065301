/*
 * Splits a stored value such as "3/A" at the slash, putting "3" into the machine-count field and
 * "A" into the standard field of one row.
 */
package com.jalleto.android.frame.gw.order.repair.above

import com.jalleto.android.frame.phone.order.databinding.ViewFlowTableCustomMachinecountLayoutBinding

/**
 * 按“/”分割台数和标准
 */
internal class MachineCountSplitter(private val itemBinding: ViewFlowTableCustomMachinecountLayoutBinding) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        val list = value.split("/")
        if (list.size >= 2) {
            itemBinding.fieldMachineCount.setText(list[0])
            itemBinding.fieldStandard.setText(list[1])
        } else {
            itemBinding.fieldMachineCount.setText(list[0])
        }

    }

}
