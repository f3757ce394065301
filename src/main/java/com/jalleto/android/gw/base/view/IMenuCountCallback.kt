/*
 * Gives calculateMenuCount a count function, the menus shown, and a hook applying each count.
 */
package com.jalleto.android.gw.base.view

import com.jalleto.android.gw.base.system.entity.MenuInfo

/**
 * 菜单数量（角标）计算接口
 */
interface IMenuCountCallback {
    fun getMenuCountFun(): ((MenuInfo) -> Int)?
    fun getVisibleMenuList(): MutableList<MenuInfo>
    fun refreshDataView(menu: MenuInfo, count: Int)
}
