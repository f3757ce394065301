/*
 * A map fragment that holds only a GMapView, with a fixed maximum scale of 1000 and no toolbars or
 * activity calls. The map is created in onViewCreated, and the touch listener is registered only
 * once the map reports that it has loaded. The isCreated flag marks the span between create and
 * destroy, so that getMapView returns null outside it.
 */
package com.jalleto.android.frame.phone.base.map

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.jalleto.android.core.esri.callback.OnMapTouchListener
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.lib.esri.GMapView
import com.jalleto.android.frame.phone.base.databinding.FragmentBaseMapSimplifiedBinding

/**
 * 简化版地图Fragment
 * 只是内置地图
 */
class MapSimplifiedFragment : AppFragment(), OnMapTouchListener {
    /**
     * False before onViewCreated and again after onDestroyView.
     */
    private var isCreated = false
    private lateinit var mapView: GMapView

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentBaseMapSimplifiedBinding.inflate(inflater, container, false)
        mapView = binding.mapView
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //地图初始化
        mapView.addOnMapLoadedListener {
            mapView.mapHelper
                    .mapView.map
                    .setMaxScale(1000.0)
            //注册常用点击事件
            mapView.mapHelper.addOnMapTouchListener(this)
        }
        mapView.create()
        isCreated = true
    }

    override fun onResume() {
        super.onResume()
        //地图继续
        mapView.resume()
    }

    override fun onPause() {
        super.onPause()
        //暂停地图
        mapView.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mapView.mapHelper.removeOnMapTouchListener(this)
        mapView.destroy()
        isCreated = false
    }

    /**
     * 获取地图
     */
    fun getMapView(): GMapView? {
        // Returns null before the view exists or after it is destroyed, so callers never reach an
        // unassigned or destroyed map.
        return if (isCreated) {
            mapView
        } else null
    }

    /**
     * Returning false leaves every gesture to the map.
     */
    override fun onTouch(event: MotionEvent?): Boolean {
        return false
    }
}
