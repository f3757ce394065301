/*
 * Sets RESULT_OK before finish so the detail activity's caller receives a success result.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.app.Activity

class LastNodeFinish(private val activity: TaskAboveDetailActivity) : () -> Unit {

    override fun invoke() {
        activity.apply { setResult(Activity.RESULT_OK);finish(); }
    }
}
