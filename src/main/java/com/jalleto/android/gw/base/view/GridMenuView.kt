/*
 * Lays out menu entries as a four-column grid of icon, label and red count badge, and opens each
 * entry's target on tap. setMenuList stores the full list and setMenuInitCallback installs an
 * optional filter, and either call rebuilds the grid. When a filter is set, it runs in the
 * background before the result is drawn. The menus actually drawn are kept in showList, which
 * calculateMenuCount reads through IMenuCountCallback to update badges.
 */
package com.jalleto.android.gw.base.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.gw.base.system.entity.MenuType

/**
 * 宫格菜单（每行 4 个），带角标
 */
class GridMenuView : GridLayout, IMenuCountCallback {
    /**
     * Full list as last given to setMenuList; showList holds what the init callback returned from
     * it, or the same entries when no callback is set.
     */
    private val menuList = ArrayList<MenuInfo>()
    private val showList = ArrayList<MenuInfo>()
    private var menuInitCallback: ((List<MenuInfo>) -> List<MenuInfo>)? = null
    private var menuCountCallback: ((MenuInfo) -> Int)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        columnCount = 4
    }

    fun setMenuList(menuList: List<MenuInfo>) {
        this.menuList.clear()
        this.menuList.addAll(menuList)
        fillMenuViews()
    }

    /** 菜单初始化接口：用于调整显示的菜单 */
    fun setMenuInitCallback(callback: (List<MenuInfo>) -> List<MenuInfo>) {
        this.menuInitCallback = callback
        fillMenuViews()
    }

    fun setMenuCountCallback(callback: (MenuInfo) -> Int) {
        this.menuCountCallback = callback
    }

    override fun getMenuCountFun(): ((MenuInfo) -> Int)? = menuCountCallback

    override fun getVisibleMenuList(): MutableList<MenuInfo> = showList

    override fun refreshDataView(menu: MenuInfo, count: Int) {
        menu.badge = count
    }

    private fun fillMenuViews() {
        val callback = menuInitCallback
        if (callback == null) {
            refreshViews(menuList)
            return
        }
        // The callback gets a copy, so a setMenuList call that clears menuList while the callback
        // runs does not change the list it is reading.
        val list = ArrayList(menuList)
        ThreadRunUtils.doInThread({ callback(list) }, { refreshViews(it) }, { ToastUtils.showShortToast(context, it.message) })
    }

    private fun refreshViews(list: List<MenuInfo>) {
        showList.clear()
        showList.addAll(list)
        removeAllViews()
        // Icon edge of 40dp in pixels; at density 2.0 that is 80px, and a quarter of it (20px)
        // pads each item at top and bottom.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
        for (menu in showList) {
            val item = LinearLayout(context)
            item.orientation = LinearLayout.VERTICAL
            item.gravity = Gravity.CENTER_HORIZONTAL
            item.setPadding(0, size / 4, 0, size / 4)
            val frame = FrameLayout(context)
            val imageView = ImageView(context)
            frame.addView(imageView, FrameLayout.LayoutParams(size, size))
            val badgeView = TextView(context)
            badgeView.setTextColor(Color.WHITE)
            badgeView.setBackgroundColor(Color.RED)
            badgeView.textSize = 10f
            frame.addView(badgeView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            item.addView(frame)
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            item.addView(textView)
            // Views are attached to the menu before the self-assignments below, so those setters
            // have views to write into.
            menu.imageView = imageView
            menu.textView = textView
            menu.badgeView = badgeView
            // 通过 setter 刷新界面
            menu.resId = menu.resId
            menu.alias = menu.alias
            menu.badge = menu.badge
            item.setOnClickListener { onMenuClick(menu) }
            // Weight 1 on both specs with width 0 makes the four columns share the grid width
            // equally, whatever the label lengths.
            addView(item, LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f)).apply { width = 0 })
        }
    }

    /**
     * A menu's own clickListener wins. Otherwise the intent string is read according to type:
     * CLASS as a class name to start, SCHEME and URL both as a Uri for ACTION_VIEW, and any other
     * type only shows a toast.
     */
    private fun onMenuClick(menu: MenuInfo) {
        menu.clickListener?.let {
            it(menu)
            return
        }
        if (TextUtils.isEmpty(menu.intent)) {
            ToastUtils.showShortToast(context, R.string.base_grid_menu_no_intent)
            return
        }
        val intent = when (menu.type) {
            MenuType.CLASS -> try {
                Intent(context, Class.forName(menu.intent))
            } catch (e: Exception) {
                ToastUtils.showShortToast(context, context.getString(R.string.base_grid_menu_class_not_find, menu.intent))
                return
            }
            MenuType.SCHEME -> Intent(Intent.ACTION_VIEW, Uri.parse(menu.intent))
            MenuType.URL -> Intent(Intent.ACTION_VIEW, Uri.parse(menu.intent))
            else -> {
                ToastUtils.showShortToast(context, R.string.base_grid_menu_type_none)
                return
            }
        }
        // NEW_TASK lets startActivity work when the view's context is not an Activity; a missing
        // target activity is caught and shown as a toast instead of crashing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShortToast(context, R.string.base_grid_menu_activity_not_find)
        }
    }
}
