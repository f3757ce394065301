/*
 * Base class for map widgets. A widget gets its manager when UiManager adds it, and start and stop
 * go through that manager, which sets isStarted and then calls onStart or onStop through the
 * internal dispatch methods. While the widget is not attached, start, stop and showFragment do
 * nothing and mapView is null.
 */
package com.jalleto.android.gw.base.view.map

import android.content.Context
import android.view.View
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.gw.base.view.fragment.GMapFragment

/**
 * 地图控件：地图上的一个按钮，点击后开始工作（同一互斥组中只有一个在工作），可在底部面板显示页面
 *
 * @property name 控件标识
 * @property title 按钮文字
 */
abstract class UiWidget(val name: String, val title: String) {

    /** 所属地图的控件管理，添加到地图后赋值 */
    var widgetManager: UiManager? = null
        internal set

    val mapView: MapView?
        get() = widgetManager?.mapView

    /** 按钮 */
    var view: View? = null
        internal set

    /** 是否在工作中 */
    var isStarted = false
        internal set

    /**
     * Hiding uses GONE so the button column closes up. Without a view, the getter returns false
     * and the setter does nothing.
     */
    var isVisible: Boolean
        get() = view?.visibility == View.VISIBLE
        set(value) {
            view?.visibility = if (value) View.VISIBLE else View.GONE
        }

    /** 创建按钮，返回空时不在地图上显示 */
    open fun createView(context: Context): View? = null

    /** 开始工作 */
    open fun start() {
        widgetManager?.start(this)
    }

    /** 结束工作 */
    open fun stop() {
        widgetManager?.stop(this)
    }

    /** 开始工作时调用 */
    protected open fun onStart() {}

    /** 结束工作时调用 */
    protected open fun onStop() {}

    /**
     * These bridges let UiManager call the protected hooks.
     */
    internal fun dispatchStart() = onStart()

    internal fun dispatchStop() = onStop()

    /** 地图单击，工作中的控件返回 true 表示已处理 */
    open fun onMapClick(screen: android.graphics.Point): Boolean = false

    /** 在底部面板显示页面，obj 传给页面的 onShow */
    fun showFragment(cls: Class<out GMapFragment>?, obj: Any?) {
        widgetManager?.showFragment(this, cls, obj)
    }
}
