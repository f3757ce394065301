/*
 * Opens a bottom multi-select dialog for dictType and flattens the chosen groups into one text,
 * which is handed to the constructor's callback.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.app.Activity
import com.jalleto.android.frame.phone.base.popup.ExpandableSelectMultiDialog

class BottomExpandMultiOptionSelector(
    private val activity: Activity,
    private val dictType: String,
    private val callback: (String) -> Unit
) :
    (CharSequence?, (CharSequence) -> Unit) -> Unit {
    override fun invoke(old: CharSequence?, done: (CharSequence) -> Unit) {
        ExpandableSelectMultiDialog(activity, dictType, listOf()) { list ->
            // Result format: "name(a,b);name2(c);"
            val sb = StringBuilder()
            // Each group is written as its dictName, its items separated by commas, then ");". For
            // example, A[x,y] and B[z] give "A(x,y);B(z);". A group with no items gives "A();",
            // and no groups give an empty string.
            list.forEachIndexed { index, _ ->
                sb.append(list[index].dictName).append("(")
                list[index].list.forEachIndexed { i, _ ->
                    val name = list[index].list[i]
                    if (i == list[index].list.size - 1) {
                        sb.append(name)
                    } else {
                        sb.append("$name,")
                    }
                }
                sb.append(");")
            }
            callback(sb.toString())
        }.showBottom()
    }
}
