/*
 * Adapts a multi-select bottom dialog into a function: it shows the options with the given indices
 * preselected, and the consumer gets the chosen indices.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.app.Activity
import com.jalleto.android.gw.base.dialog.OptionSelectMultiBottomDialog

class BottomMultiOptionSelector(private val activity: Activity) :
    (List<String>, List<Int>, (List<Int>) -> Unit) -> Unit {
    override fun invoke(options: List<String>, selected: List<Int>, listConsumer: (List<Int>) -> Unit) {
        OptionSelectMultiBottomDialog(activity, options, selected, listConsumer).showBottom()
    }

}
