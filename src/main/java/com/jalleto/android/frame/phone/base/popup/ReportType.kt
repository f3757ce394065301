/*
 * Lists the kinds of report entry that ReportViewInfo can hold.
 */
package com.jalleto.android.frame.phone.base.popup

enum class ReportType {
    NONE, POINT, FEATURE
}
