/*
 * Shows a bottom sheet that opens the point in one of two map apps, using the title as the marker
 * label. A third row only closes the sheet.
 */
package com.jalleto.android.gw.base.dialog

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.coord.latlng.LatLngInfo
import com.jalleto.android.core.base.util.BaiduMapUtils
import com.jalleto.android.core.base.util.GaodeMapUtils

/**
 * 底部弹框：在高德或百度地图中打开位置（point 为经纬度，x 经度 y 纬度）
 */
class ShareToMapBottomDialog(private val activity: Activity, private val title: String, private val point: Point?) {

    fun showBottom() {
        // With a null point the method returns before building anything, so no sheet appears.
        val point = point ?: return
        val dialog = BottomSheetDialog(activity)
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        // Local helper that adds a tappable row; each row dismisses the sheet before running its
        // action.
        fun item(text: String, click: () -> Unit) = layout.addView(TextView(activity).apply {
            this.text = text
            setPadding(48, 36, 48, 36)
            setOnClickListener {
                dialog.dismiss()
                click()
            }
        })
        // LatLngInfo takes y before x, which the class comment gives as latitude then longitude.
        item("高德地图") { GaodeMapUtils.openGaodeMapMarker(activity, title, LatLngInfo(point.y, point.x)) }
        item("百度地图") { BaiduMapUtils.openBaiduMapMarker(activity, point, title, "", false) }
        item("取消") {}
        dialog.setContentView(layout)
        dialog.show()
    }
}
