/*
 * Callback that sets RESULT_OK on the task detail screen, then closes it.
 */
package com.jalleto.android.frame.gw.order.repair

import android.app.Activity

internal class FinishWithResultOk(private val activity: TaskDetailActivity):()->Unit {
    override fun invoke() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
