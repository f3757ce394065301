/*
 * Recomputes recoverRoadTypeStr as a JSON array of getCustomRoadType(false) whenever the watched
 * text finishes changing. Only afterTextChanged does any work.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.text.Editable
import android.text.TextWatcher
import org.json.JSONArray

class RecoverRoadTypeWatcher2(private val activity: TaskAboveFromActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // The string is replaced in full on every keystroke.
        activity.recoverRoadTypeStr = JSONArray(activity.getCustomRoadType(false)).toString()
    }

}
