/*
 * Base fragment for pages hosted inside BaseMapActivity. When its view is created it can block all
 * touches on its root view. Each time it is shown, it pushes its top-right menu and title layout
 * to the host activity and refreshes the top background. Subclasses tune this through the
 * overridable hooks.
 */
package com.jalleto.android.frame.phone.base.map

import android.os.Bundle
import android.view.View
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.view.TopMenuInfo

/**
 * 基于BaseMapActivity的Fragment
 *
 */
abstract class BaseOnMapFragment : AppFragment() {
    /**
     * 地图是否可以操作（包括移动、缩放等）
     * @return false-不能操作，true-可以操作
     */
    abstract fun isCanMoveMap(): Boolean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning true from the listener consumes every touch event on this fragment's root
        // view.
        if (!isCanMoveMap()) {
            view.setOnTouchListener { _, _ ->
                // 屏蔽触屏事件
                true
            }
        }
    }

    override fun onShow(data: Bundle?, action: Any?, isFirst: Boolean) {
        super.onShow(data, action, isFirst)
        // 刷新常用菜单
        val baseMapActivity = activity as? BaseMapActivity ?: return
        baseMapActivity.setRightMenu(getTopRightMenu())
        // 是否横向显示标题
        baseMapActivity.setIsHorizontalDisplayTitle(isHorizontalDisplayTitle())
        // 刷新可滑动顶部菜单背景（如果有滑动的顶部菜单）
        baseMapActivity.refreshTopBackground()
    }

    /**
     * 获取常用菜单
     */
    open fun getTopRightMenu(): List<TopMenuInfo> {
        // By default no top-right menu items are shown.
        return emptyList()
    }

    /** 宿主地图页面栈中指定类型的动作(如本页所在侧滑栏的动作) */
    fun <T> getAction(cls: Class<T>): T? = (activity as? BaseMapActivity)?.getAction(cls)

    /**
     * 返回前执行方法
     * @return true-被拦截，后续不在执行,false-未被拦截，继续执行
     */
    open fun beforeGoBack(action: Any?, data: Bundle?): Boolean {
        // The default false lets the go-back continue.
        return false
    }

    /**
     * 是否横向显示标题
     */
    open fun isHorizontalDisplayTitle(): Boolean {
        // By default the title is laid out horizontally.
        return true
    }
}
