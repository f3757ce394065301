/*
 * Opens the map picker with the activity's execute manager, its last chosen point and the view's
 * current text. The result callback writes the returned text into the view and stores the returned
 * point back on the activity.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.frame.phone.base.v2.MapSelectActivity
import com.jalleto.android.gw.base.view.FieldView

internal class OpenMapSelectAction(
    private val activity: TaskOpeCreateActivity,
    private val view: FieldView
) : () -> Unit {

    override fun invoke() {
        activity.run {
            MapSelectActivity.startPointAndContent(
                executeIntent,
                selectPoint,
                view.valueWithoutThrows?.toString()
            ) { p, v ->
                view.value = v
                // The point is kept so that the next invocation opens the picker at the previous
                // selection.
                selectPoint = p
            }
        }
    }
}
