/*
 * Describes one report entry: an alias, a resource id, the AppActivity class to open, its
 * ReportType, and optional hooks for the outgoing Intent and for the result. The constructor is
 * private, so instances come only from the three companion factories, one per type. Only
 * getFeatureType accepts a layer list; the other two store an empty list.
 */
package com.jalleto.android.frame.phone.base.popup

import android.content.Intent

import com.jalleto.android.frame.phone.base.AppActivity

class ReportViewInfo private constructor(
    var alias: String,
    var resId: Int,
    var pageClass: Class<out AppActivity>,
    var type: ReportType,
    var intentCallback: ((Intent) -> Unit)? = null,
    var layerList: List<String> = listOf(),
    var callback: ((resultCode: Int, intent: Intent?) -> Unit)? = null
) {
    companion object {
        fun getNoneType(
            alias: String,
            resId: Int,
            pageClass: Class<out AppActivity>,
            callback: ((resultCode: Int, intent: Intent?) -> Unit)? = null,
            intentCallback: ((Intent) -> Unit)? = null
        ): ReportViewInfo {
            // The factories take callback before intentCallback, but the constructor takes
            // intentCallback fifth, so the arguments are reordered here and in the other two
            // factories.
            return ReportViewInfo(alias, resId, pageClass, ReportType.NONE, intentCallback, listOf(), callback)
        }

        fun getPointType(
            alias: String,
            resId: Int,
            pageClass: Class<out AppActivity>,
            callback: ((resultCode: Int, intent: Intent?) -> Unit)? = null,
            intentCallback: ((Intent) -> Unit)? = null
        ): ReportViewInfo {
            return ReportViewInfo(alias, resId, pageClass, ReportType.POINT, intentCallback, listOf(), callback)
        }

        fun getFeatureType(
            alias: String,
            resId: Int,
            pageClass: Class<out AppActivity>,
            layerList: List<String>,
            callback: ((resultCode: Int, intent: Intent?) -> Unit)? = null,
            intentCallback: ((Intent) -> Unit)? = null
        ): ReportViewInfo {
            // A FEATURE entry keeps the caller's layerList as given.
            return ReportViewInfo(alias, resId, pageClass, ReportType.FEATURE, intentCallback, layerList, callback)
        }
    }
}
