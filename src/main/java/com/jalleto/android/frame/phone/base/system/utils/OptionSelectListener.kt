/*
 * Picker select listener that passes its option lists, a target TextView, the label, an untyped
 * done function and the picked indices and view to the handleOptionSelected overload that takes a
 * target.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class OptionSelectListener(private val options: ArrayList<*>?, private val options1: ArrayList<*>?, private val options2: ArrayList<*>?, private val target: TextView, private val label: String, private val done: Function1<*, *>) : OnOptionsSelectListener {
    override fun onOptionsSelect(option1: Int, option2: Int, option3: Int, v: View?) {
        ViewInitUtils.handleOptionSelected(options, options1, options2, target, label, done, option1, option2, option3, v)
    }

}
