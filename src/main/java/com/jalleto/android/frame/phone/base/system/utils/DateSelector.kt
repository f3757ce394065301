/*
 * Opens a time picker seeded from the current text: old is parsed with form, the picker is bounded
 * by start and end, and the chosen date is formatted back with the same form for done.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.frame.phone.base.AppActivity
import java.util.Date

class DateSelector(
    private val form: String,
    private val activity: AppActivity,
    private val start: Date?,
    private val end: Date?
) : (CharSequence?, (CharSequence) -> Unit) -> Unit {
    override fun invoke(old: CharSequence?, done: (CharSequence) -> Unit) {
        val firstDate = DateUtils.getDateByFormat(old?.toString(), form)
        ViewInitUtils.showTimePick(activity, form, firstDate, start, end) { date ->
            done(DateUtils.getStringByFormat(date, form))
        }
    }
}
