/*
 * Manages the map's widget layer: a vertical button column at the right edge, an optional search
 * bar at the top, and a bottom panel made of a text strip over a page container. Widgets are
 * registered by name. Their start and stop calls pass through here, so widgets in the exclusive
 * set can stop each other and the lifecycle callbacks fire. Map clicks go to started widgets in
 * the order they were added. showFragment keeps one page instance per class, links it to this
 * manager and the calling widget, and swaps it into the container. It needs fragmentManager to be
 * set first.
 */
package com.jalleto.android.gw.base.view.map

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.gw.base.view.fragment.GMapFragment
import com.jalleto.android.gw.base.view.fragment.QueryDetailFragment
import com.jalleto.android.gw.base.view.fragment.QueryListFragment

/**
 * 地图控件管理：按钮栏、搜索栏、底部面板
 */
class UiManager internal constructor(val mapView: MapView) {

    /**
     * Insertion order decides which started widget is offered a map click first.
     */
    private val widgets = LinkedHashMap<String, UiWidget>()
    /**
     * One page per class, created on first show and reused afterwards.
     */
    private val fragments = HashMap<Class<*>, GMapFragment>()
    private val buttonLayout = LinearLayout(mapView.context)
    private val bottomLayout = LinearLayout(mapView.context)
    private val bottomText = TextView(mapView.context)
    private val container = FrameLayout(mapView.context)
    /**
     * While this is null, showFragment does nothing.
     */
    internal var fragmentManager: FragmentManager? = null

    /** 互斥控件：其中一个开始工作时，其他的结束工作 */
    val mutexWidget: MutableCollection<String> = HashSet()

    /** 控件开始工作后回调 */
    var afterWidgetCreate: ((UiWidget) -> Unit)? = null

    /** 控件结束工作后回调 */
    var afterWidgetDestroy: ((UiWidget) -> Unit)? = null

    /**
     * The first registered SearchWidget, or null if there is none.
     */
    val searchWidget: SearchWidget?
        get() = widgets.values.firstOrNull { it is SearchWidget } as? SearchWidget

    init {
        buttonLayout.orientation = LinearLayout.VERTICAL
        mapView.addView(buttonLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        bottomLayout.orientation = LinearLayout.VERTICAL
        bottomLayout.setBackgroundColor(Color.WHITE)
        bottomText.setPadding(24, 12, 24, 12)
        // Tapping the strip shows the page container if it is hidden and hides it if it is shown.
        bottomText.setOnClickListener { if (container.visibility == View.VISIBLE) closeBottomSheet() else openBottomSheet() }
        bottomLayout.addView(bottomText)
        // Fragment transactions address their container by view id, so the container needs a
        // generated one.
        container.id = View.generateViewId()
        container.visibility = View.GONE
        bottomLayout.addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // The whole panel starts hidden and appears once text is set or a page is opened.
        bottomLayout.visibility = View.GONE
        mapView.addView(bottomLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    /** 添加控件，isLast 为 true 时刷新布局 */
    fun addWidget(widget: UiWidget, isLast: Boolean) {
        // A widget already registered under the same name is stopped and detached first, so adding
        // again replaces it and does not duplicate it.
        removeWidgets(widget.name)
        widgets[widget.name] = widget
        widget.widgetManager = this
        // If createView returns null, the widget is registered without any view.
        widget.view = widget.createView(mapView.context)?.also {
            if (widget is SearchWidget) {
                mapView.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            } else {
                buttonLayout.addView(it)
            }
        }
        // When adding several widgets, passing isLast only for the final one asks for a single
        // layout pass.
        if (isLast) mapView.requestLayout()
    }

    fun getWidget(key: String): UiWidget? = widgets[key]

    fun removeWidgets(vararg keys: String) {
        // Unknown keys are skipped.
        keys.forEach { key ->
            val widget = widgets.remove(key) ?: return@forEach
            // A working widget is stopped first, so its onStop hook and afterWidgetDestroy still
            // run.
            if (widget.isStarted) stop(widget)
            widget.view?.let { (it.parent as? android.view.ViewGroup)?.removeView(it) }
            widget.widgetManager = null
        }
    }

    internal fun start(widget: UiWidget) {
        // Starting a widget that is already started does nothing, so the callbacks fire once per
        // start.
        if (widget.isStarted) return
        // Only widgets in the exclusive set stop others, and only others in that set are stopped;
        // e.g. with "measure" and "query" both listed, starting query stops a running measure.
        if (widget.name in mutexWidget) {
            widgets.values.filter { it !== widget && it.isStarted && it.name in mutexWidget }.forEach { stop(it) }
        }
        // The flag is set before onStart, so the widget already sees itself as started inside its
        // hook.
        widget.isStarted = true
        widget.dispatchStart()
        afterWidgetCreate?.invoke(widget)
    }

    internal fun stop(widget: UiWidget) {
        if (!widget.isStarted) return
        widget.isStarted = false
        widget.dispatchStop()
        // Stopping any widget collapses and hides the whole bottom panel, even if another widget
        // is still working.
        closeBottomSheet()
        bottomLayout.visibility = View.GONE
        afterWidgetDestroy?.invoke(widget)
    }

    /** 地图单击交给工作中的控件 */
    internal fun dispatchMapClick(screen: android.graphics.Point): Boolean {
        // any stops at the first started widget that returns true, and the result is false when no
        // widget handles the click.
        return widgets.values.any { it.isStarted && it.onMapClick(screen) }
    }

    fun setBottomText(text: String?) {
        bottomText.text = text
        // Setting text always shows the panel, but not the page container.
        bottomLayout.visibility = View.VISIBLE
    }

    fun openBottomSheet() {
        bottomLayout.visibility = View.VISIBLE
        container.visibility = View.VISIBLE
    }

    fun closeBottomSheet() {
        // Only the page container is hidden; the text strip stays.
        container.visibility = View.GONE
    }

    internal fun showFragment(widget: UiWidget, cls: Class<out GMapFragment>?, obj: Any?) {
        val manager = fragmentManager ?: return
        if (cls == null) return
        // On first use of a class, a QueryWidget's customDetailFragment is used when its class
        // matches exactly; otherwise the class is created through its no-argument constructor.
        val fragment = fragments.getOrPut(cls) {
            val custom = (widget as? QueryWidget)?.customDetailFragment
            if (custom != null && custom.javaClass == cls) custom else cls.newInstance()
        }
        // A cached page can be shown again for another widget, so its links are set anew on every
        // show.
        fragment.widgetManager = this
        when (fragment) {
            is QueryListFragment -> fragment.widget = widget as? QueryWidget
            is QueryDetailFragment -> fragment.widget = widget
        }
        // The commit runs at once, so the page is attached before dispatchShow, and it does not
        // throw after the state has been saved.
        manager.beginTransaction().replace(container.id, fragment).commitNowAllowingStateLoss()
        openBottomSheet()
        // obj reaches the page's show hook, and the first argument is always null here.
        fragment.dispatchShow(null, obj)
    }
}
