/*
 * RoadTypeRowBuilder attaches this watcher to each row's length field. After any edit, it rewrites
 * recoverRoadTypeStr from getCustomRoadType(false) as a JSON array string.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.text.Editable
import android.text.TextWatcher
import org.json.JSONArray

/**
 * 长度输入框，输入一次，动态改变recoverRoadTypeStr
 */
class RoadTypeLengthWatcher(private val activity: TaskAboveFromActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // s is unused, and the whole string is rebuilt each time.
        activity.recoverRoadTypeStr = JSONArray(activity.getCustomRoadType(false)).toString()
    }

}
