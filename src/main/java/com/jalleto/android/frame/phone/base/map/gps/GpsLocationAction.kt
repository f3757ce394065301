/*
 * Toggles automatic GPS following when run from a menu item, swaps that item's icon to show the
 * new state, then recenters the map on the GPS position with an empty callback.
 */
package com.jalleto.android.frame.phone.base.map.gps

import android.os.Bundle
import android.widget.ImageView

import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.map.MapExecuteAction
import com.jalleto.android.frame.phone.base.map.MenuInfo

/**
 * 执行动作：切换GPS自动定位状态，更新定位图标，并定位到当前位置
 */
class GpsLocationAction : MapExecuteAction() {

    override fun execute(showToast: Boolean, methodParams: Any?, intentParams: Bundle?) {
        super.execute(showToast, methodParams, intentParams)
        // Flipping first lets the icon choice below read the new state.
        mapHelper.gpsLocationHelper.isAutomatic = !mapHelper.gpsLocationHelper.isAutomatic
        // The trigger view's tag must be a MenuInfo, or this cast throws.
        val mapInfo = triggerView.tag as MenuInfo
        val imgView: ImageView = triggerView.findViewById(R.id.imgShow)
        // When automatic, the fixed location selector is shown; otherwise the item's own res name
        // is resolved as a drawable.
        imgView.setImageResource(
            if (mapHelper.gpsLocationHelper.isAutomatic)
                R.drawable.selector_base_map_tool_location
            else
                AppUtils.getResourcesIdByName(mContext, mapInfo.res, "drawable")
        )
        mapHelper.gpsLocationHelper.centerAtGps { }
    }

}
