/*
 * Picker select listener that forwards its three option lists, done, the label, the picked indices
 * and the view to ViewInitUtils.handleOptionSelected. Unlike OptionSelectListener it passes no
 * TextView, and done comes before label.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class DictSingleOptionSelectListener(
    private val options: ArrayList<*>?,
    private val options1: ArrayList<*>?,
    private val options2: ArrayList<*>?,
    private val done: (CharSequence) -> Unit,
    private val label: String
) : OnOptionsSelectListener {
    override fun onOptionsSelect(option1: Int, option2: Int, option3: Int, v: View?) {
        ViewInitUtils.handleOptionSelected(
            options,
            options1,
            options2,
            done,
            label,
            option1,
            option2,
            option3,
            v
        )
    }
}
