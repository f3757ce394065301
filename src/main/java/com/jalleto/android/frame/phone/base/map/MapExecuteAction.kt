/*
 * Base class for one-shot map actions. execute finds the host BaseMapActivity from mParent and
 * caches its map view and the map helper. Subclasses that override execute need to call super
 * first so these fields are set.
 */
package com.jalleto.android.frame.phone.base.map

import android.os.Bundle
import com.jalleto.android.core.esri.MapHelper
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.lib.base.action.ExecuteAction
import com.jalleto.android.lib.esri.GMapView

/**
 * 地图对应临时执行组件
 *
 */
open class MapExecuteAction : ExecuteAction() {
    /** 地图  */
    lateinit var gMapView: GMapView
    /** 地图控制工具  */
    lateinit var mapHelper: MapHelper
    /** 地图所在Activity  */
    lateinit var mapActivity: BaseMapActivity

    override fun execute(isEffective: Boolean, action: Any?, data: Bundle?) {
        // The parent may be the map activity or a fragment inside it. Any other type leaves
        // mapActivity uninitialized, so the following line throws.
        when (mParent) {
            is BaseMapActivity -> mapActivity = mParent as BaseMapActivity
            is AppFragment -> mapActivity = (mParent as AppFragment).activity as BaseMapActivity
        }
        // Unlike MapDisposableAction, a null map view throws here rather than returning early.
        gMapView = mapActivity.gMapView!!
        mapHelper = gMapView.mapHelper
    }
}
