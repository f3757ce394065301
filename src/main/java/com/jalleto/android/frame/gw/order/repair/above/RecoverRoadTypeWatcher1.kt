/*
 * Recomputes the activity's recoverRoadTypeStr after each edit to the watched field by turning
 * getCustomRoadType(false) into a JSON array string. The before and on-change hooks stay empty.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.text.Editable
import android.text.TextWatcher
import org.json.JSONArray

/**
 * 恢复路面类型列
 */
class RecoverRoadTypeWatcher1(private val activity: TaskAboveFromActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Each edit rebuilds the whole string, not only the part for the changed field.
        activity.recoverRoadTypeStr = JSONArray(activity.getCustomRoadType(false)).toString()
    }

}
