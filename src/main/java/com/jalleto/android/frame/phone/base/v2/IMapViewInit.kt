/*
 * Wires a MapView's creation, lifecycle and single-click handling for any implementer, keeping
 * click callbacks in two process-wide maps keyed by the implementer's hashCode. create sets up the
 * map with the current user, an optional map server and the execute manager. It then attaches the
 * map to the fragment if there is one, otherwise to the activity. Its click listener is detached
 * while a QueryWidget or MeasureWidget exists. destroy drops this key's callbacks before
 * destroying the view, so create must come before set/add take effect on a map.
 */
package com.jalleto.android.frame.phone.base.v2

import android.graphics.Point
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.map.MapRequest
import com.jalleto.android.frame.phone.base.system.utils.MapViewUtils
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.gw.base.view.map.MeasureWidget
import com.jalleto.android.gw.base.view.map.QueryWidget
import com.jalleto.android.lib.base.IExecuteManager

/**
 * 对MapView的初始化、生命周期及单击事件进行封装
 */
internal val singleClickListenerMap = HashMap<Int, ArrayList<(MapView, Point)->Unit>>()
/**
 * Holds one override callback per key; when present it replaces, rather than joins, the list kept
 * in singleClickListenerMap.
 */
internal val singleClickListenerData = HashMap<Int, (MapView, Point)->Unit>()
interface IMapViewInit {
    val executeIntent:IExecuteManager
    fun <T> getModelObject(clz: Class<T>): T

    /**
     * 设置单击事件的回调
     */
    fun setSingleClickListener(clickCallback: ((MapView, Point)->Unit)? = null) {
        // Passing null clears the override, so callbacks added with addSingleClickListener are
        // dispatched again.
        if (clickCallback == null) {
            singleClickListenerData.remove(hashCode())
        } else {
            singleClickListenerData[hashCode()] = clickCallback
        }
    }

    /**
     * 增加单击事件的回调
     */
    fun addSingleClickListener(clickCallback: (MapView, Point) -> Unit) {
        // The list is created on the first add; duplicates are allowed, so a lambda added twice
        // runs twice per click.
        var list = singleClickListenerMap[hashCode()]
        if (list == null) {
            list = ArrayList()
            singleClickListenerMap[hashCode()] = list
        }
        list.add(clickCallback)
    }

    /**
     * 移除单击事件的回调
     */
    fun removeSingleClickListener(clickCallback: (MapView, Point) -> Unit) {
        // ArrayList.remove matches by equals and drops only the first occurrence, so the same
        // lambda instance must be passed.
        val list = singleClickListenerMap[hashCode()] ?: return
        list.remove(clickCallback)
    }

    /**
     * onCreateView
     */
    fun create(mapView: MapView) {
        // If MapRequest or its server can't be obtained, the map is still initialised with a null
        // server instead of aborting creation.
        val gmapServer = try {
            getModelObject(MapRequest::class.java).gmapServer
        } catch (e: Exception) {
            null
        }
        val intent = executeIntent
        MapViewUtils.initMapView(mapView, UserConfig.user, gmapServer, { intent })
        mapView.tools?.isFirstLocation(false)
        val fragment = intent.fragment
        if (fragment != null) {
            mapView.create(fragment)
        } else {
            mapView.create(intent.activity)
        }

        // 单独设置的回调优先，否则依次回调已增加的回调
        val singleClickListener:(Point)->Unit = { mapPoint ->
            val singleClickListenerData = singleClickListenerData[hashCode()]
            if(singleClickListenerData != null){
                // Both maps are read at click time, so set/add/remove calls made after create
                // still change what a click does.
                singleClickListenerData.invoke(mapView, mapPoint)
            }else{
                singleClickListenerMap[hashCode()]?.forEach { it.invoke(mapView, mapPoint) }
            }
        }
        // The same singleClickListener instance is captured here, so removal and re-adding act on
        // exactly the listener registered below.
        mapView.uiManager.afterWidgetCreate = {
            if (it is QueryWidget || it is MeasureWidget) {
                mapView.removeOnSingleClickListener(singleClickListener)
            }
        }
        mapView.uiManager.afterWidgetDestroy = {
            if (it is QueryWidget || it is MeasureWidget) {
                mapView.addOnSingleClickListener(singleClickListener)
            }
        }
        mapView.addOnSingleClickListener(singleClickListener)
    }

    /**
     * onResume
     */
    fun resume(mapView: MapView) {
        mapView.resume()
    }

    /**
     * onPause
     */
    fun pause(mapView: MapView) {
        mapView.pause()
    }

    /**
     * onDestroy
     */
    fun destroy(mapView: MapView) {
        // Entries are keyed only by hashCode, so another implementer with an equal hashCode shares
        // and loses these callbacks too.
        singleClickListenerData.remove(hashCode())
        singleClickListenerMap[hashCode()]?.clear()
        singleClickListenerMap.remove(hashCode())
        mapView.destroy()
    }
}
