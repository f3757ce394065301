/*
 * Does the same as FinishWithResultOk: it sets RESULT_OK on the task detail screen, then finishes
 * it.
 */
package com.jalleto.android.frame.gw.order.repair

import android.app.Activity

internal class FinishWithResultOkAlt(private val activity: TaskDetailActivity):()->Unit {
    override fun invoke() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

}
