/*
 * Sets up a MapView through a callback that runs once the view reports its configuration as
 * loaded. Inside that callback the optional server is set first, then the caller's hook runs, then
 * scale limits and online search defaults are applied.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.frame.phone.base.system.request.user.UserInfo
import com.jalleto.android.gw.base.map.query.ServerType
import com.jalleto.android.gw.base.map.search.Search
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.IExecuteManager

/**
 * 地图请求工具
 */
object MapViewUtils {
    /** 初始化MapView */
    fun initMapView(
        mapView: MapView, user: UserInfo?,
        gmapServer: String?,
        getExecuteManager: () -> IExecuteManager,
        onConfigLoaded: (() -> Unit)? = null
    ) {
        mapView.setOnConfigLoaded {
            gmapServer?.let {
                mapView.setGmapServer(it, ServerType.ESRI)
            }
            // The hook runs after the server is set but before the scale and search settings, so
            // scale or search values set in the hook are overwritten below.
            onConfigLoaded?.invoke()
            mapView.setMaxScale(2000f)
            mapView.setMinScale(1000000f)
            // The search settings are skipped if the view has no search object.
            mapView.search?.let { search ->
                search.isReplaceRestUrl = true
                search.isReplaceUrlHost = false
                search.setDefaultCity("合肥")
                search.searchType = Search.SearchType.ONLINE
            }
        }

    }
}
