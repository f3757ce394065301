/*
 * After every text change in its field, overwrites the activity's recoverRoadTypeStr with
 * getCustomRoadType(false) serialised as a JSON array. The other two callbacks are no-ops.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.text.Editable
import android.text.TextWatcher
import org.json.JSONArray

class RecoverRoadTypeWatcher3(private val activity: TaskAboveFromActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // The result depends only on the activity's rows, not on s.
        activity.recoverRoadTypeStr = JSONArray(activity.getCustomRoadType(false)).toString()
    }
}
