/*
 * Receives the text of a yes/no choice and shows or hides the activity's fieldItemBefor4 row,
 * keeping its required flag matched to its visibility so that a hidden row is not demanded.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.view.View

/**
 * 选择“否”时显示fieldItemBefor4并设为必填，否则隐藏并取消必填
 */
internal class FieldBefor4Toggle(
    private val activity: TaskAboveFromActivity
) : Function1<CharSequence?, Unit> {
    override fun invoke(sequence: CharSequence?) {
        // A null sequence changes nothing and leaves the row as it was.
        sequence?.apply {
            if ("否" == this.toString()) {
                activity.binding.fieldItemBefor4.visibility = View.VISIBLE
                activity.binding.fieldItemBefor4.isRequired = true
            } else {
                activity.binding.fieldItemBefor4.visibility = View.GONE
                activity.binding.fieldItemBefor4.isRequired = false
            }
        }
    }

}
