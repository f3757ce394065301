/*
 * Base class for pluggable map actions. onCreate finds the host BaseMapActivity from mParent and
 * caches its map view and the map helper for subclasses. The start, resume and destroy callbacks
 * do nothing here.
 */
package com.jalleto.android.frame.phone.base.map

import android.os.Bundle
import com.jalleto.android.core.esri.MapHelper
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.lib.base.action.DisposableAction
import com.jalleto.android.lib.esri.GMapView

/**
 * 地图对应插拔式组件
 *
 */
open class MapDisposableAction : DisposableAction() {
    /** 地图  */
    lateinit var gMapView: GMapView
    /** 地图控制工具  */
    lateinit var mapHelper: MapHelper
    /** 地图所在Activity  */
    lateinit var mapActivity: BaseMapActivity

    override fun onCreate() {
        // The parent may be the map activity itself or a fragment inside it. A fragment whose
        // activity is not a BaseMapActivity fails the cast. Any other parent type leaves
        // mapActivity uninitialized, so the next line throws.
        when (mParent) {
            is BaseMapActivity -> mapActivity = mParent as BaseMapActivity
            is AppFragment -> mapActivity = (mParent as AppFragment).activity as BaseMapActivity
        }
        // A null map view returns early and leaves gMapView and mapHelper uninitialized, so
        // reading them later throws.
        gMapView = mapActivity.gMapView ?: return
        mapHelper = gMapView.mapHelper
    }

    override fun onStart(action: Any?, data: Bundle?) {
    }

    override fun onResume(action: Any?, data: Bundle?) {
    }

    override fun onDestroy() {
    }
}
